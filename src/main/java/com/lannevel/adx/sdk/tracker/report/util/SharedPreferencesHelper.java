package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad exchange's preferences. */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    private final Context app;
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences("liquid_ad", Context.MODE_PRIVATE);
    }

    /** The preferences of the context's app (a new app, e.g. a new test's, gets its own). */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SharedPreferencesHelper(context);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
