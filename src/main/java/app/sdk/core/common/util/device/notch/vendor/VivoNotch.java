/*
 * Vivo notch lookup: presence is asked of isFeatureSupport on a reflectively loaded class. The
 * size is a fixed 100 by 27 dp, converted to pixels with the display density.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VivoNotch extends AbstractNotch {
    private int getNotchHeight(Context context) {
        float densityDPI = context.getResources().getDisplayMetrics().density;
        // The cast truncates: density 2.75 gives 74 px high (from 74.25) and 275 px wide.
        return (int) (27 * densityDPI);
    }

    private int getNotchWidth(Context context) {
        float densityDPI = getDensity(context);
        return (int) (100 * densityDPI);
    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Rect computeNotchRect(Context context) {
        return buildNotchRect(context, getNotchWidth(context), getNotchHeight(context));
    }

    @Override
    protected boolean isNotchDevice(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader cl = context.getClassLoader();
        Class VIVO_NOTCH = cl.loadClass("VIVO_NOTCH");
        Method get = VIVO_NOTCH.getMethod("isFeatureSupport", int.class);
        // A missing class or method throws, and AbstractNotch then caches an empty NotchInfo.
        return (boolean) get.invoke(VIVO_NOTCH, 0x00000020);
    }
}
