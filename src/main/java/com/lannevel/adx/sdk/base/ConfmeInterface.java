package com.lannevel.adx.sdk.base;

import okhttp3.RequestBody;

/** The ad exchange's log-service ("SLS") credentials request. */
public interface ConfmeInterface {
    HttpHelper.Call getSlsConfme(RequestBody body);
}
