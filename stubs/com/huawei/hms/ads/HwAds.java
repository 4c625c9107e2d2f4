/* Stand-in for the Huawei HMS Ads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialized;

    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
