package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.lannevel.adx.sdk.AdTool;

/**
 * The app and device identifiers the aggregator hands to the networks' privacy controllers. Only
 * what the app may read without extra permissions is given: the Android id. IMEI, MAC and OAID
 * stay empty.
 */
public class GlobalConfig {
    public static String getAppName(Context context) {
        if (context == null) return "";
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getPackName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAndroidId() {
        Context context = AdTool.getAdTool().getContext();
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return AdTool.getAdTool().getDeviceId();
    }

    public static String getOAID() {
        return "";
    }

    public static String getImei() {
        return "";
    }

    public static String getMac() {
        return "";
    }

}
