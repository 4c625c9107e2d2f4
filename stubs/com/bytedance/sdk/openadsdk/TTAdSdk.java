/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static boolean initialized;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
            callback.fail(4000, "appId is empty");
            return;
        }
        initialized = true;
        callback.success();
    }

    public static boolean isInitSuccess() { return initialized; }

    public static TTAdManager getAdManager() { return new TTAdManager(); }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
