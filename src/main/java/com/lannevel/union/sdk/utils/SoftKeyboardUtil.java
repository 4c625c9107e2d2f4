package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/** While an ad shows, watches whether a soft keyboard covers the screen and logs when it opens. */
public class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardShown;

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void startCheckKeyboardStatus() {
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null || activity.getWindow() == null) return;
        root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = root.getHeight();
            boolean shown = height > 0 && height - r.bottom > height / 4;
            if (shown && !keyboardShown) BLogger.d("UAD_LOG", "soft keyboard shown over the ad", true);
            keyboardShown = shown;
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopCheckKeyboardStatus() {
        if (root != null && layoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        root = null;
        layoutListener = null;
        keyboardShown = false;
    }
}
