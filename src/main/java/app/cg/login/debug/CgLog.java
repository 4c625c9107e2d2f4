/*
 * Writes messages at error, info or debug level under one shared tag through Logger2, and drops
 * null or empty messages before they reach the logger.
 */
package app.cg.login.debug;

import android.text.TextUtils;

import app.log.Logger2;

public class CgLog {
    public static void logError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger2.e("YSDK_CG", msg);
    }


    public static void logInfo(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger2.i("YSDK_CG", msg);
    }

    public static void logDebug(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger2.d("YSDK_CG", msg);
    }
}
