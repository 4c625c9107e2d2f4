package com.tencent.bugly.opengame.crashreport;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Bugly's crash report SDK (a crash-reporting service, not rebuilt): keeps the
 * settings it is given and hands uncaught exceptions to the strategy's callback, then to the
 * handler that was there before. The extras and data the callback gives for the last crash are kept
 * (getCrashExtras, getCrashExtraData) and logged, as the report would carry them.
 */
public class CrashReport {
    private static volatile String userId;
    private static volatile String deviceModel;
    private static volatile UserStrategy strategy;
    private static volatile Map<String, String> crashExtras;
    private static volatile byte[] crashExtraData;

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static Map<String, String> getCrashExtras() {
        return crashExtras;
    }

    public static byte[] getCrashExtraData() {
        return crashExtraData;
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy s) {
        strategy = s;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            CrashHandleCallback callback = strategy == null ? null : strategy.callback;
            if (callback != null) {
                String stack = android.util.Log.getStackTraceString(e);
                crashExtras = callback.onCrashHandleStart(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack);
                crashExtraData = callback.onCrashHandleStart2GetExtraDatas(0, e.getClass().getName(),
                        String.valueOf(e.getMessage()), stack);
                android.util.Log.i("Bugly", "crash " + e + " extras " + crashExtras);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String name) {
        }

        public void setAppVersion(String version) {
        }

        public void setAppChannel(String channel) {
        }

        public void setAppReportDelay(long delayMs) {
        }

        public void setCrashHandleCallback(CrashHandleCallback c) {
            callback = c;
        }
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                String errorStack) {
            return null;
        }
    }
}
