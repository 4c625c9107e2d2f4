package com.tencent.ysdk.module.share.impl;

/**
 * The result of a share: where it went, whether the picture was a screen capture, and the code.
 */
public class ShareRet {
    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeline
    }

    public ShareType shareType;
    public boolean isFromCap = false;
    public int retCode = 0;
    public String retMsg = "";
    public String extInfo = "";
}
