/*
 * Writes debug messages under the ClientIdUtils tag only while the public enabled flag is set.
 */
package com.heytap.clientid;

import android.util.Log;

public class ClientIdLog {
    public static boolean enabled = false;

    static String logTag = "ClientIdUtils";

    public static void logDebug(String message) {
        if (enabled) {
            Log.d(logTag, message);
        }
    }
}
