package com.tencent.ysdk.shell.framework.g;

import android.text.TextUtils;

import app.util.Messages;

import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Config values: what the remote config last sent, else the game's own setting (manifest
 * meta-data, through d), else the caller's default.
 */
public class a_2 {
    private static final Map<String, String> remote = new HashMap<>();

    /** Takes the values of a remote config answer; later ones replace earlier ones. */
    public static void a(Map<String, String> values) {
        synchronized (remote) {
            remote.putAll(values);
        }
    }

    private static String value(String key) {
        synchronized (remote) {
            if (remote.containsKey(key)) {
                return remote.get(key);
            }
        }
        return d.k().getConfig(key);
    }

    public static String a(String key, String def) {
        String value = value(key);
        return value == null ? def : value;
    }

    public static boolean a(String key, boolean def) {
        String value = value(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int a(String key, int def) {
        return Messages.parseIntOrDefault(value(key), def);
    }
}
