package com.appbox.baseutils;

import android.util.Log;

/** Debug log of the host app. */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
