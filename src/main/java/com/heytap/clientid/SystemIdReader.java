package com.heytap.clientid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.heytap.u1307.permission.PermissionChecker;

/**
 * The device ids the system gives, each needing READ_PHONE_STATE: without it, or when the system
 * refuses, the result is empty. Every result is marked as coming from the system.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
class SystemIdReader {

    private interface Source {
        String read(Context context) throws Exception;
    }

    private static IdResult read(Context context, Source source) {
        String id = null;
        try {
            if (PermissionChecker.checkCallingPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                id = source.read(context);
            }
        } catch (Exception e) {
            id = null;
        }
        return new IdResult(id, IdSourceFlags.SOURCE_SYSTEM);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The telephony device id (IMEI or MEID). */
    static IdResult readDefaultId(Context context) {
        return read(context, c -> telephony(c).getDeviceId());
    }

    /** The hardware serial number (API 26+). */
    static IdResult readIdApi28(Context context) {
        return read(context, c -> Build.getSerial());
    }

    /** The IMEI of the default slot (API 26+). */
    static IdResult readIdApi26(Context context) {
        return read(context, c -> telephony(c).getImei());
    }

    /** The legacy serial field. */
    @SuppressWarnings("deprecation")
    static IdResult readFallbackId(Context context) {
        return read(context, c -> Build.SERIAL);
    }
}
