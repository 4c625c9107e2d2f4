package app.stat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import app.device.info.DeviceIdResolver;

import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ysdk.shell.framework.d;

import java.util.Map;

/**
 * The device's ids for reports and requests (Android id, IMEI where allowed, Qimei), and the
 * error reports of the parts that read them.
 */
public class DeviceIdProvider {
    /** The app store whose presence the reports carry. */
    private static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";
    private static final DeviceIdProvider instance = new DeviceIdProvider();

    public static DeviceIdProvider getInstance() {
        return instance;
    }

    /** The Android id, or "" when there is none. */
    public String getDeviceId() {
        return DeviceIdResolver.resolve(d.k().e());
    }

    /** The IMEI; "" without the phone-state permission or on devices that keep it private. */
    public String getImei() {
        Context context = d.k().e();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** Reports an error event through the stat path, with the stat module's arguments. */
    public boolean reportError(String event, boolean success, long elapse, long size, Map actionParams,
                               Map commParams, boolean realtime) {
        ReportSender.report(event, success ? 0 : -1, "", actionParams, System.currentTimeMillis(), realtime);
        return true;
    }

    /** The Qimei of this app id, once the stat module has set Qimei up; else "". */
    public static String getQimei() {
        return QimeiSDK.getInstance(d.k().n()).getQimei();
    }

    public static boolean isYybInstalled() {
        Context context = d.k().e();
        try {
            context.getPackageManager().getPackageInfo(YYB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
