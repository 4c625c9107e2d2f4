package com.tencent.gamematrixsdk;

import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;

/** Stand-in for the cloud-game host SDK's host-to-game callback (see CgSdk). */
public interface CgSdkEvent {
    void onClientEvent(String command);

    void onCloudInfo(CloudInfo cloudInfo);

    void onDeviceInfo(DeviceInfo deviceInfo);
}
