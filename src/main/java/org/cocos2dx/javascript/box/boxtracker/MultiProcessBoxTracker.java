package org.cocos2dx.javascript.box.boxtracker;

import com.appbox.baseutils.AppLog;

import java.util.Map;

/** Tracks the host app's events with their parameters. */
public class MultiProcessBoxTracker {

    public static final String TAG = "BoxTracker";

    public static void onEvent(String event, Map<String, String> params) {
        AppLog.log(TAG, params == null ? event : event + " " + params);
    }
}
