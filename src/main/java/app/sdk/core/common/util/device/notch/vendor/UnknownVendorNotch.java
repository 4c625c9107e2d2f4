package app.sdk.core.common.util.device.notch.vendor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

import app.log.Logger2;
import notch.NotchInfo;
import notch.NotchProvider;

/**
 * Vendors without a notch API of their own: the platform's display cutout (API 28+) tells. Before
 * API 28 there is no notch to read. The answer is kept once the Activity's window is laid out.
 */
public class UnknownVendorNotch implements NotchProvider {
    private NotchInfo notchInfo;

    @Override
    public NotchInfo getNotchInfo(Context context) {
        if (notchInfo != null) {
            return notchInfo;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return notchInfo = new NotchInfo();
        }
        if (!(context instanceof Activity)) {
            return new NotchInfo();
        }
        try {
            View decor = ((Activity) context).getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            if (decor.getWidth() == 0 || insets == null) {
                return new NotchInfo();
            }
            DisplayCutout cutout = insets.getDisplayCutout();
            List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
            notchInfo = rects == null || rects.isEmpty() ? new NotchInfo() : new NotchInfo(rects.get(0));
            return notchInfo;
        } catch (Exception e) {
            Logger2.logError("UnknownVendorNotch", e);
            return new NotchInfo();
        }
    }
}
