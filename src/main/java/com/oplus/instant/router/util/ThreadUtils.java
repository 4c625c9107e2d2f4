/*
 * Reports whether the caller runs on the main thread by comparing loopers.
 */
package com.oplus.instant.router.util;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
