// Stand-in for the ByteDance SDK monitor (not served by any registry): sets up one monitor per app id.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> monitors = new ConcurrentHashMap<>();

    /** Nothing is sent here, so the config and report addresses are taken and not kept. */
    public static void setConfigUrl(String appId, List<String> urls) {
    }

    public static void setDefaultReportUrl(String appId, List<String> urls) {
    }

    public static void initMonitor(Context context, String appId, JSONObject header, SDKMonitor.IGetExtendParams params) {
        if (appId != null) {
            monitors.putIfAbsent(appId, new SDKMonitor(appId));
        }
    }

    /** The monitor set up for the app id, or null before initMonitor. */
    public static SDKMonitor getInstance(String appId) {
        return appId == null ? null : monitors.get(appId);
    }
}
