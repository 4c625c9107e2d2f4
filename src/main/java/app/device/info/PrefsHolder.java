/*
 * Opens the SharedPreferences file ug_install_settings_pref through a LazyValue, whose create step
 * receives the context passed to getPrefs, and builds preference key names from a PrefsScope.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdinstall.PrefsScope;

class PrefsHolder {
    private static final LazyValue<SharedPreferences> prefsCache = new LazyValue() {
        @Override
        protected Object create(Object[] arguments) {
            // Mode 0 is Context.MODE_PRIVATE.
            return ((Context) arguments[0]).getSharedPreferences("ug_install_settings_pref", 0);
        }
    };

    public static SharedPreferences getPrefs(Context context) {
        return prefsCache.get(context);
    }

    // Appends a suffix to the key for each scope flag that is set
    public static String decorateName(String key, PrefsScope header) {
        // header must be non-null; the flags are checked in user, process, then channel order,
        // each able to extend the key.
        if (header.isUserScoped()) {
            key = key + "";
        }
        if (header.isProcessScoped()) {
            key = key + "";
        }
        return header.isChannelScoped() ? key + "" : key;
    }
}
