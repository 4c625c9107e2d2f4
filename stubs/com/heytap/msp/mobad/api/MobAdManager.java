/* Stand-in for the OPPO (HeyTap) mobad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private boolean initialized;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            listener.onFailed("appId or context is empty");
            return;
        }
        initialized = true;
        listener.onSuccess();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Ends the SDK session; a later ad needs a new init. */
    public void exit(Activity activity) {
        initialized = false;
    }
}
