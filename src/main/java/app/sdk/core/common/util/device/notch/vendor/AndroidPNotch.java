/*
 * Reads the notch from the platform display cutout API on Android P and later, taking the first
 * bounding rectangle reported in the Activity's root window insets. buildNotchInfo returns null
 * when it cannot read insets yet. getNotchInfo turns that null, or any exception, into an empty
 * NotchInfo.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import notch.NotchInfo;
import notch.NotchProvider;
import app.log.Logger2;

import java.util.List;

public class AndroidPNotch implements NotchProvider {

    private NotchInfo notchInfo;

    @TargetApi(Build.VERSION_CODES.P)
    private NotchInfo buildNotchInfo(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Zero width means the decor view has not been laid out yet; returning null lets
        // getNotchInfo fall back without caching anything.
        if (decorView.getWidth() == 0) {
            return null;
        }
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if (windowInsets == null) {
            return new NotchInfo();
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return new NotchInfo();
        } else {
            List<Rect> rects = displayCutout.getBoundingRects();
            if (rects.isEmpty()) {
                return new NotchInfo();
            } else {
                return new NotchInfo(rects.get(0));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    @Override
    public NotchInfo getNotchInfo(Context context) {
        if (notchInfo != null) {
            return notchInfo;
        }
        // Only this pre-P result is stored in the field. Results on later SDKs are rebuilt on
        // every call, so a call made before layout does not pin an empty answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return notchInfo = new NotchInfo();
        }
        try {
            NotchInfo builtNotchInfo = buildNotchInfo(context);
            if (builtNotchInfo == null) {
                return new NotchInfo();
            } else {
                // Any non-null result is returned with hasNotch true, including the empty ones
                // built when the insets or the cutout are absent.
                if (!builtNotchInfo.hasNotch()) {
                    builtNotchInfo.setHasNotch(true);
                }
                return builtNotchInfo;
            }
        } catch (Exception e) {
            Logger2.logError("AndroidPNotch", e);
            return new NotchInfo();
        }
    }
}
