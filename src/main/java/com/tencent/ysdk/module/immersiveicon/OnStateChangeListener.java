package com.tencent.ysdk.module.immersiveicon;

public interface OnStateChangeListener {
    void onStateChange(String tag, boolean state);
}
