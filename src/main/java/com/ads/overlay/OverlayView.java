package com.ads.overlay;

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

    /** Takes the view off its parent. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
