package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's persistent key/value settings. Values live in memory and, once {@link #init} has
 * given a Context, in the SharedPreferences file "YSDK_CONFIG" too, so they outlive the process.
 * A value read back from the file comes as a String, Long, Integer or Boolean, as it was put.
 */
public class ConfigStore {
    private static final Map<String, Object> memory = new ConcurrentHashMap<>();
    private static volatile SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("YSDK_CONFIG", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object def) {
        Object value = memory.get(key);
        if (value != null) {
            return value;
        }
        SharedPreferences p = prefs;
        if (p != null && p.contains(key)) {
            value = p.getAll().get(key);
            if (value != null) {
                memory.put(key, value);
                return value;
            }
        }
        return def;
    }

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        SharedPreferences p = prefs;
        if (p == null) {
            return;
        }
        SharedPreferences.Editor editor = p.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(String key) {
        memory.remove(key);
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().remove(key).apply();
        }
    }
}
