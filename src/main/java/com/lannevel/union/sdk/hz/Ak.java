/*
 * Loads the "ency" native library once when the class is first used and wraps four native checks
 * that take the list from the ad exchange manager and a cpk string. c clears isVerified, stores
 * the fresh list and cpk in the shared Ag fields, and runs h. If h passes and nothing is bound
 * yet, c reports the install and runs g. d skips h and binds through b with an Activity. e depends
 * on state left by an earlier c call.
 */
package com.lannevel.union.sdk.hz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.report.AdEventReporter;

public class Ak {
    /**
     * Cleared at the start of every c call, so e only sees the result of the most recent h check.
     */
    private static boolean isVerified;
    /**
     * Nothing in this class sets this back to false. Once g or b returns true, later c and d calls
     * neither report the install nor bind again.
     */
    private static boolean isBound;

    static {
        System.loadLibrary("ency");
    }

    // 以下方法由 native 库实现
    private static native boolean h(String list, String cpk);

    private static native boolean g(String list, String cpk);

    private static native boolean f(Intent intent, String list, String cpk);

    private static native boolean b(Activity activity, String list, String cpk);


    public static void c(String cpk) {
        isVerified = false;
        Ag.list = AdTool.getAdTool().getAdxManager().getBp();
        Ag.mCpk = cpk;
        if (!TextUtils.isEmpty(Ag.list) && !TextUtils.isEmpty(Ag.mCpk)) {
            isVerified = h(Ag.list, Ag.mCpk);
            if (!isBound && isVerified) {
                AdEventReporter.reportInstalled(cpk);
                isBound = g(Ag.list, Ag.mCpk);
            }
        }
    }

    public static void d(Activity activity, String cpk) {
        Ag.list = AdTool.getAdTool().getAdxManager().getBp();
        Ag.mCpk = cpk;
        if (!TextUtils.isEmpty(Ag.list) && !TextUtils.isEmpty(Ag.mCpk) && !isBound) {
            AdEventReporter.reportInstalled(cpk);
            isBound = b(activity, Ag.list, Ag.mCpk);
        }
    }


    public static boolean e(Intent intent, String list, String cpk) {
        // The checks short-circuit left to right. f runs only when both Ag fields are non-empty,
        // and isVerified is tested after f, so f still runs when the last h check failed.
        return !TextUtils.isEmpty(Ag.list) && !TextUtils.isEmpty(Ag.mCpk) && f(intent, list, cpk) && isVerified;
    }
}
