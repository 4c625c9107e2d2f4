package com.obrenix.adengine.lk_sdkwrapper;

import android.content.Context;

import com.wrapper_oaction.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad view that AdViewManager.loadViewAsync returns before it is set up.
 */
public class AdAsyncView extends AdViewBase {
    public AdAsyncView(Context context, int priority, String path, HashMap<ZkViewSDK.KEY, Object> startProps, int adMode, Map duration, ZkViewSDK.ViewListener listener) {
        super(context, priority, path, startProps, adMode, duration, listener);
    }
}
