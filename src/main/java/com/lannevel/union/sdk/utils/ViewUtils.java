package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Removes the click tips the aggregator put over the current activity. */
public class ViewUtils {
    public static final String CLICK_TIPS_TAG = "union_click_view_tips";

    public static void removeClickViewTips() {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null || activity.getWindow() == null) return;
        View decor = activity.getWindow().getDecorView();
        View tips = decor.findViewWithTag(CLICK_TIPS_TAG);
        if (tips != null && tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }
}
