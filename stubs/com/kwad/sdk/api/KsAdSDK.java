/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    /** Starts the SDK; the load manager exists only after a start with an app id. */
    public static void init(Context context, SdkConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        loadManager = new KsLoadManager(context);
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
