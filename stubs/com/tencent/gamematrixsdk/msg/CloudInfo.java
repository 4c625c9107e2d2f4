package com.tencent.gamematrixsdk.msg;

/** Stand-in for GameMatrix's cloud info message (see CgSdk). */
public class CloudInfo {
    public String device_id;
    public String identity;
}
