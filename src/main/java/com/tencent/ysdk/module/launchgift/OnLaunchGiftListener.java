package com.tencent.ysdk.module.launchgift;

public interface OnLaunchGiftListener {
    void notifyTorvaTec(String giftType, long timestamp, String extraData);
}
