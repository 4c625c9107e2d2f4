/*
 * Flyme notch lookup: presence comes from a static boolean read reflectively from a system feature
 * class. The size comes from two platform dimen resources, passed to buildNotchRect as width and
 * height.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.Field;

public class FlymeNotch extends AbstractNotch {
    private int getFringeHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        // getIdentifier yields 0 when the resource is absent, so a missing dimen leaves the size
        // at 0 and produces a zero-size rect.
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    private int getFringeWidth(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("fringe_width", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    @Override
    protected Rect computeNotchRect(Context context) {
        return buildNotchRect(context, getFringeWidth(context), getFringeHeight(context));
    }

    @Override
    protected boolean isNotchDevice(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // If the class or field is absent, the exception reaches AbstractNotch, which caches an
        // empty NotchInfo.
        Class<?> flymeFunction = Class.forName("flyme.config.FlymeFeature");
        Field notchField = flymeFunction.getDeclaredField("IS_FRINGE_DEVICE");
        return (boolean) notchField.get(null);
    }
}
