package com.ads.overlay;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An ad view that can be moved between parents and dismissed.
 */
public class OverlayView extends FrameLayout {
    public OverlayView(Context context) {
        super(context);
    }

    /**
     * Shows (CircularReveal.MODE_SHOW) or hides (MODE_HIDE) the view on the activity's window with a
     * circular reveal; url is the ad's page, spec "x,y,startRadius,endRadius,duration".
     */
    public void reveal(Activity activity, String url, String spec, int mode) {
        CircularReveal.RevealOptions options = new CircularReveal.RevealOptions();
        options.viewId = url;
        options.spec = spec;
        options.mode = mode;
        CircularReveal.getInstance().applyReveal(this, getContext(), activity, options);
    }

    /** Takes the view off its parent. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
