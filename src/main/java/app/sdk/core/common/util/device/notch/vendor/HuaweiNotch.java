/*
 * Huawei notch lookup through two static methods of a system utility class loaded with the
 * context's class loader. One reports whether a notch exists; the other returns its size as an int
 * array, read as width then height.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiNotch extends AbstractNotch {
    private int[] getNotchSize(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader cl = context.getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
        // The method is static, so invoke ignores the Class passed as receiver.
        return (int[]) get.invoke(HwNotchSizeUtil);
    }

    @Override
    protected Rect computeNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] notchSize = getNotchSize(context);
        // A null size still gives a zero-size rect, which NotchInfo treats as a notch because the
        // rect itself is non-null.
        if (notchSize == null) {
            return buildNotchRect(context, 0, 0);
        } else {
            return buildNotchRect(context, notchSize[0], notchSize[1]);
        }
    }

    @Override
    protected boolean isNotchDevice(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader cl = context.getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
        return (boolean) get.invoke(HwNotchSizeUtil);
    }
}
