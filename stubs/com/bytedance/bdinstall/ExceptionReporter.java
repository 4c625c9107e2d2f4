// Stand-in for ByteDance device register "bdinstall" (not served by any registry): reports an exception (here: to the Android log).
package com.bytedance.bdinstall;

import android.util.Log;

public class ExceptionReporter {

    public static void report(Throwable t) {
        Log.w("bdinstall", t);
    }
}
