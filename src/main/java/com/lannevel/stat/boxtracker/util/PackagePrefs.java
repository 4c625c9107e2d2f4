/*
 * Reads the app's private shared preferences file, which is named after the package, through one
 * lazily created instance whose handle comes from the first caller's context.
 */
package com.lannevel.stat.boxtracker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PackagePrefs {

    private static PackagePrefs instance;
    private static SharedPreferences prefs;

    public synchronized static PackagePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PackagePrefs(context);
        }
        return instance;
    }

    private PackagePrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        synchronized (prefs) {
            return prefs.getString(key, "");
        }
    }
}
