package com.lannevel.adx.sdk;

/** Receives the exchange app control answer for a key. */
public interface AppControlListener {
    void onAppControl(String key, boolean open);
}
