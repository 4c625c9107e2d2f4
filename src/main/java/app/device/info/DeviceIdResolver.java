package app.device.info;

import android.content.Context;
import android.provider.Settings;

/** The device id the system gives every app: the Android id, "" when it can't be read. */
public final class DeviceIdResolver {

    public static String resolve(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }
}
