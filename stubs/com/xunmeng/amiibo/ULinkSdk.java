/* Stand-in for the Pinduoduo amiibo ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.xunmeng.amiibo;

import android.app.Application;

public class ULinkSdk {
    private static boolean initialized;

    public static void init(Application application, String appId, String appToken, boolean debug) {
        if (application == null) throw new IllegalArgumentException("application is null");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
