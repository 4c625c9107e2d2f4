package app.device.info;

import android.content.Context;

/** Whether a system property holds the expected value. */
final class PropertyChecker {

    static boolean check(Context context, String name, String expected) {
        if (name == null || expected == null) {
            return false;
        }
        return expected.equals(SystemPropertyReader.get(name));
    }
}
