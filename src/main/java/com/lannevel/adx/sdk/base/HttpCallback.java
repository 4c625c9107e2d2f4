package com.lannevel.adx.sdk.base;

/** The answer of one ad exchange request, on the main thread. */
public interface HttpCallback {
    void OnSucceed(String response);

    void OnFailed(int code, String msg);
}
