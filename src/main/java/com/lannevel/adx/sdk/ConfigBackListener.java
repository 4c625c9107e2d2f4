package com.lannevel.adx.sdk;

/** Told when the exchange config upload ends. */
public interface ConfigBackListener {
    /** success: the exchange answered with a config, now stored. */
    void onConfigBack(boolean success);
}
