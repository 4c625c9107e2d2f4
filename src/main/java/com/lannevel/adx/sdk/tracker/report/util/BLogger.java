package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;

/**
 * The aggregator's log. Lines pass to logcat while the host runs in debug mode; a line marked for
 * upload always does, so that what would be uploaded can be followed.
 */
public class BLogger {
    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean upload) {
        if (upload || AdTool.getAdTool().isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean upload) {
        Log.e(tag, String.valueOf(msg));
    }
}
