package com.tencent.gamematrixsdk.msg;

/** Stand-in for the cloud-game host SDK's device info message (see CgSdk). */
public class DeviceInfo {
    public String qimei;
    public String imei;
    public String type;
    public String uevent;
    public String extra;
}
