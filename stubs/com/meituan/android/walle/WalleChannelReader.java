// Stand-in for the Walle channel reader (not served here): reads the channel that a packaging step wrote into the
// APK Signing Block of the app's own APK, as a JSON value {"channel": ...} under the block's id 0x71777777
// (the block is read by the project's app.device.info.ApkInfoParser).
package com.meituan.android.walle;

import android.content.Context;

import app.device.info.ApkInfoParser;

import org.json.JSONObject;

public final class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** The channel, or null when the APK has none (or can't be read). */
    public static String getChannel(Context context) {
        String value = ApkInfoParser.parse(context.getApplicationInfo().sourceDir).get(CHANNEL_ID);
        try {
            return value == null ? null : new JSONObject(value).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }
}
