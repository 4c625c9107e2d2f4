package com.tencent.ysdk.shell.framework.n;

import android.util.Log;

/**
 * Diagnostic checkpoints of the SDK's start and results, written to the log under YSDK_DOCTOR.
 */
public class a_2 {
    private static final String TAG = "YSDK_DOCTOR";

    /** The stat module starts Beacon. */
    public static void a() {
        Log.i(TAG, "OK-beacon start");
    }

    /** A native library did not load. */
    public static void b(String lib) {
        Log.w(TAG, "ERROR-load library failed: " + lib);
    }

    /** A login result goes to the game. */
    public static void d() {
        Log.i(TAG, "OK-notify login");
    }

    /** A relation result goes to the game. */
    public static void h() {
        Log.i(TAG, "OK-notify relation");
    }

    /** A wakeup goes to the game. */
    public static void k() {
        Log.i(TAG, "OK-notify wakeup");
    }

    /** The pay module is not loaded: no offer id is set. */
    public static void f() {
        Log.w(TAG, "module pay not loaded");
    }

    /** The QQ login module is not loaded: no QQ app id is set. */
    public static void g() {
        Log.w(TAG, "module user_qq not loaded");
    }

    /** The WeChat login module is not loaded: no WeChat app id is set. */
    public static void j() {
        Log.w(TAG, "module user_wx not loaded");
    }
}
