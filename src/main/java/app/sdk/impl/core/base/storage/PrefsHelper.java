package app.sdk.impl.core.base.storage;

import android.content.SharedPreferences;

/** SharedPreferences reads that give the default when the file is missing or holds another type. */
public class PrefsHelper {

    public static boolean getBoolean(SharedPreferences sp, String key, boolean def) {
        try {
            return sp == null ? def : sp.getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static String getString(SharedPreferences sp, String key, String def) {
        try {
            return sp == null ? def : sp.getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static int getInt(SharedPreferences sp, String key, int def) {
        try {
            return sp == null ? def : sp.getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }
}
