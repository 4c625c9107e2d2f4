package app.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Telephony facts of the device. */
final class SystemInfoReader {
    private final Context context;

    private SystemInfoReader(Context context) {
        this.context = context;
    }

    static SystemInfoReader from(Context context) {
        return new SystemInfoReader(context);
    }

    /** The name of the network operator, "" without telephony. */
    String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
