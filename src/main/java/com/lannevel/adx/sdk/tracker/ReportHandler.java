package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;

/** Sends one aggregator event with its parameters to the event log. */
public class ReportHandler {
    public static final String TAG = "UAD_EVENT";

    public static void onEvent(String name, Map<String, ?> params) {
        Log.i(TAG, name + " " + (params == null ? "{}" : params.toString()));
    }
}
