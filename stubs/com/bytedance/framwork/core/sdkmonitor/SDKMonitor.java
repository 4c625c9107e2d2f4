// Stand-in for the ByteDance SDK monitor (not served by any registry): one app's monitor; it keeps what it is given and writes it to the Android log.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SDKMonitor {
    public final String appId;
    public final List<String> records = new CopyOnWriteArrayList<>();

    SDKMonitor(String appId) {
        this.appId = appId;
    }

    public interface IGetExtendParams {
        HashMap<String, String> getCommonParams();

        Map<String, Integer> getDynamicParams();
    }

    private void record(String line) {
        records.add(line);
        Log.i("SDKMonitor", appId + " " + line);
    }

    public void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
        record("sla " + url + " " + status + " " + duration + "ms");
    }

    public void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
        record("api_error " + url + " " + status + " " + duration + "ms");
    }

    public void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event " + event + " " + category + " " + metric);
    }
}
