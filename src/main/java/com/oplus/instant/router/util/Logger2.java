/*
 * Static wrappers over android.util.Log: error always logs, while info and debug log only after
 * enable() sets a flag that nothing here clears.
 */
package com.oplus.instant.router.util;

import android.util.Log;

public class Logger2 {

    private static boolean debugEnabled = false;

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void enable() {
        debugEnabled = true;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    // Writes the throwable's detail to the debug log, then the message to the error log.
    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        String error;
        if (throwable != null) {
            String detail;
            if (debugEnabled) {
                // With the flag set, the debug line carries the full stack trace. Otherwise it
                // carries only getMessage().
                detail = "##Throwable##" + Log.getStackTraceString(throwable);
            } else {
                detail = throwable.getMessage();
            }
            // This debug write ignores the flag, which only chooses how much detail goes into it.
            Log.d(tag, msg + detail);
            error = null;
        } else {
            error = "throwable is null";
        }
        error(tag, msg + error);
    }

    public static void debugThrowable(String tag, Throwable throwable) {
        debugWithThrowable(tag, "", throwable);
    }
}
