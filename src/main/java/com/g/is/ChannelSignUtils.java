/*
 * Returns the channel that WalleChannelReader reads for the app, or "no_sign" when that value is
 * null or empty.
 */
package com.g.is;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelSignUtils {
    public static String getChannelSign(Context context) {
        String channelInfo = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channelInfo)) {
            return "no_sign";
        } else {
            return channelInfo;
        }
    }
}
