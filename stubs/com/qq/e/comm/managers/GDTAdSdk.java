/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class GDTAdSdk {
    private static boolean initialized;

    public static void init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) throw new IllegalArgumentException("appId is empty");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Stand-in helper: the error a request gets, or null when it can be served. */
    private static AdError requestError(String posId) {
        if (!initialized) return new AdError(2003, "sdk not initialized");
        if (TextUtils.isEmpty(posId)) return new AdError(4001, "invalid posId");
        return null;
    }

    /** Stand-in helper: answers a request on the main looper with its error, or with the load. */
    public static void answer(String posId, Consumer<AdError> onError, Runnable onLoad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = requestError(posId);
            if (error != null) onError.accept(error);
            else onLoad.run();
        });
    }
}
