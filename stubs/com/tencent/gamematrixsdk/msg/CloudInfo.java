package com.tencent.gamematrixsdk.msg;

/** Stand-in for the cloud-game host SDK's cloud info message (see CgSdk). */
public class CloudInfo {
    public String device_id;
    public String identity;
}
