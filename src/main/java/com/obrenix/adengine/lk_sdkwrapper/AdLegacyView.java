package com.obrenix.adengine.lk_sdkwrapper;

import android.content.Context;

import com.wrapper_oaction.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad view for a template marked native_match_w: its content takes the whole width of the view.
 */
public class AdLegacyView extends AdViewBase {
    public AdLegacyView(Context context, int priority, String path, HashMap<ZkViewSDK.KEY, Object> startProps, int adMode, Map duration, ZkViewSDK.ViewListener listener) {
        super(context, priority, path, startProps, adMode, duration, listener);
    }

    @Override
    public void setup(int w, int h) {
        super.setup(w, h);
        if (getChildCount() > 0) {
            getChildAt(0).getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
    }
}
