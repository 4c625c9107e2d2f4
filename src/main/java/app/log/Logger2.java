package app.log;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The SDK's log: each level as its callers name it, with the tag "YSDK" where none is given.
 */
public class Logger2 {
    private static final String TAG = "YSDK";

    public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void log(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void log(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void logMessage(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void debug(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debugThrowable(String tag, Throwable t) { Log.d(tag, "", t); }

    public static void warn(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void logError(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void logError(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void logException(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }

    /** Writes the action, data and each extra of an Intent. */
    public static void logIntent(String tag, Intent intent) {
        if (intent == null) {
            Log.i(tag, "intent is null");
            return;
        }
        StringBuilder sb = new StringBuilder("action=").append(intent.getAction()).append(" data=").append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        Log.i(tag, sb.toString());
    }
}
