/*
 * Stores the client id in a private SharedPreferences file opened lazily once and shared by both
 * methods. ensurePrefs uses double-checked locking on the volatile field, so the Context of the
 * first call decides which preferences object is kept. getClientId returns null when nothing is
 * saved.
 */
package com.heytap.clientid;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientIdPrefs {
    private static String prefsName = "e3c9997fed83a974";
    private static String clientIdKey = "clientId";
    private volatile static SharedPreferences prefs;

    private static void ensurePrefs(Context context) {
        if (prefs == null) {
            synchronized (ClientIdPrefs.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                }
            }
        }
    }


    public static String getClientId(Context context) {
        ensurePrefs(context);
        return prefs.getString(clientIdKey, null);
    }

    public static void saveClientId(Context context, String clientId) {
        ensurePrefs(context);
        // apply commits in memory at once and writes to disk asynchronously, so a read right after
        // sees the new value.
        prefs.edit().putString(clientIdKey, clientId).apply();
    }

}
