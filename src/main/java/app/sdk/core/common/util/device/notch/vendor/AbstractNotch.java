/*
 * Template for vendor notch lookups: getNotchInfo asks the subclass whether the device has a
 * notch, and only then asks it for the notch rectangle. The resulting NotchInfo is cached on the
 * instance. Any exception from either step is logged and becomes an empty NotchInfo, which is
 * cached as well, so a failure is not retried. Subclasses that know only a notch width and height
 * use buildNotchRect to place it in screen coordinates.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.content.Context;
import android.graphics.Rect;

import app.netinfo.DeviceInfo2;
import notch.NotchInfo;
import notch.NotchProvider;
import app.log.Logger2;
import app.util.screen.ScreenUtils;

import java.lang.reflect.InvocationTargetException;

public abstract class AbstractNotch implements NotchProvider {
    protected NotchInfo notchInfo;

    protected abstract boolean isNotchDevice(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    protected abstract Rect computeNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    @Override
    public NotchInfo getNotchInfo(Context context) {
        // The cache ignores the context, so the rectangle reflects the orientation and screen size
        // seen on the first call.
        if (notchInfo != null) {
            return notchInfo;
        }

        try {
            if (!isNotchDevice(context)) {
                notchInfo = new NotchInfo();
            } else {
                Rect rect = computeNotchRect(context);
                notchInfo = new NotchInfo(rect);
            }
        } catch (Exception e) {
            Logger2.logError("AbstractCommonNotch", e);
            return notchInfo = new NotchInfo();
        }

        return notchInfo;
    }

    protected Rect buildNotchRect(Context context, int notchWidth, int notchHeight) {
        int rotation = DeviceInfo2.getOrientation(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Rect result = new Rect();
        // With a 1080 px wide screen and a 200 by 80 notch, orientation 1 gives left 440, top 0,
        // right 640, bottom 80. Any orientation other than 1 or 2 leaves the rect empty.
        if (rotation == 1) {
            // notch centered along the top edge
            result.left = (screenWidth - notchWidth) / 2;
            result.top = 0;
            result.right = result.left + notchWidth;
            result.bottom = notchHeight;
        } else if (rotation == 2) {
            // notch centered along the left edge
            result.left = 0;
            result.top = (screenHeight - notchWidth) / 2;
            result.right = notchHeight;
            result.bottom = result.top + notchWidth;
        }
        return result;
    }
}
