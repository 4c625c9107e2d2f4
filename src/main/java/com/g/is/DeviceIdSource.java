package com.g.is;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import app.netinfo.DeviceInfo2;
import app.util.packages.AppPackageHelper;

import java.util.UUID;

/**
 * The device values of the report engine's event log. init keeps the app Context; the device id
 * is made once and kept in preferences; each report id is new.
 */
public class DeviceIdSource {
    private static volatile Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static String getReportId() {
        return UUID.randomUUID().toString();
    }

    /** The Wi-Fi MAC address. */
    public static String getMadr() {
        return DeviceInfo2.getMacAddress(context);
    }

    /** The Android id. */
    public static String getAid() {
        return DeviceInfo2.readAndroidId(context);
    }

    public static synchronized String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("app_report_engine", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getVersionName() {
        return AppPackageHelper.getVersionName(context);
    }

    public static String getPhoneModel() {
        return DeviceInfo2.getModel();
    }

    public static String getPhoneBrand() {
        return DeviceInfo2.getBrand();
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return DeviceInfo2.getOsVersion();
    }

    public static String getCpuInfo() {
        return Build.HARDWARE;
    }

    public static String getCpuCoreNum() {
        return String.valueOf(DeviceInfo2.getCpuCount());
    }

    /** Total memory in bytes. */
    public static String getTotalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    public static String getDisplayMetrics() {
        return DeviceInfo2.getScreenSize(context);
    }

    /** The MAC address (BSSID) of the Wi-Fi access point, "" when there is none. */
    public static String getWmr() {
        try {
            String bssid = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
            return bssid == null ? "" : bssid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceSerial() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    /** The operator's MCC+MNC. */
    public static String getNetworkOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    /** Free bytes of the data partition. */
    public static String getRemainCapacity(Context c) {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    /** Total bytes of the data partition. */
    public static String getTotalCapacity(Context c) {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }
}
