/*
 * Oppo notch lookup: presence comes from a package manager system feature. The rectangle is parsed
 * from a system property holding two corner points and is oriented by the current screen
 * orientation.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;

import app.netinfo.DeviceInfo2;
import app.util.Messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OppoNotch extends AbstractNotch {
    /**
     * Calls the static SystemProperties.get through reflection; any reflection failure propagates
     * to the base class handler.
     */
    private static String getHeteromorphismProperty() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
        Method method = SystemProperties.getMethod("get", String.class);
        String result = (String) method.invoke(null, "ro.oppo.screen.heteromorphism");
        return result;
    }

    @Override
    protected Rect computeNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String heteromorphismProperty = getHeteromorphismProperty();
        if (!TextUtils.isEmpty(heteromorphismProperty)) {
            // property holds two "x,y" points separated by ':'
            String[] splitsFirst = heteromorphismProperty.split(":");
            // A value without ':', or a point without ',', throws ArrayIndexOutOfBoundsException,
            // which AbstractNotch logs and caches as an empty NotchInfo.
            String[] splitsSecondLeft = splitsFirst[0].split(",");
            String[] splitsSecondRight = splitsFirst[1].split(",");
            Rect result = new Rect();
            int orientation = DeviceInfo2.getOrientation(context);
            // The points describe the portrait screen: portrait (1) takes them as given, so
            // "10,0:90,30" yields left 10, top 0, right 90 and bottom 30; landscape swaps x and y.
            if (orientation == 1) {
                result.left = Messages.parseIntOrDefault(splitsSecondLeft[0], 0);
                result.top = Messages.parseIntOrDefault(splitsSecondLeft[1], 0);
                result.right = Messages.parseIntOrDefault(splitsSecondRight[0], 0);
                result.bottom = Messages.parseIntOrDefault(splitsSecondRight[1], 0);
            } else if (orientation == 2) {
                // With "10,0:90,30" in orientation 2, the rect becomes left 0, top 10, right 30,
                // bottom 90.
                result.left = Messages.parseIntOrDefault(splitsSecondLeft[1], 0);
                result.top = Messages.parseIntOrDefault(splitsSecondLeft[0], 0);
                result.right = Messages.parseIntOrDefault(splitsSecondRight[1], 0);
                result.bottom = Messages.parseIntOrDefault(splitsSecondRight[0], 0);
            }
            // Orientations other than 1 and 2 return an empty rect, which is still reported as a
            // notch because the rect is non-null.
            return result;
        }
        // An empty or null property returns null, which NotchInfo(Rect) reads as no notch even
        // though isNotchDevice was true.
        return null;
    }

    @Override
    protected boolean isNotchDevice(Context context) {
        // Needs no reflection, so this check throws nothing checked; only the property read can
        // fail.
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
