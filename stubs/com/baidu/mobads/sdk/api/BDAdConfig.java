/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class BDAdConfig {
    private static boolean initialized;
    private final String appsid;

    BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    /** Starts the SDK; an empty app id leaves it unstarted. */
    public void init() {
        if (TextUtils.isEmpty(appsid)) throw new IllegalArgumentException("appsid is empty");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppName(String name) { return this; }

        public Builder setAppsid(String appsid) { this.appsid = appsid; return this; }

        public Builder setDialogParams(BDDialogParams params) { return this; }

        public BDAdConfig build(Context context) { return new BDAdConfig(appsid); }
    }
}
