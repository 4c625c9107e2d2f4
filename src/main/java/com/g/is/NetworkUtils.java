package com.g.is;

import android.content.Context;

import app.netinfo.NetworkInfo2;

/** The network type for the event log. */
public class NetworkUtils {
    public static String getNetworkType(Context context) {
        return NetworkInfo2.getNetworkTypeString(context);
    }
}
