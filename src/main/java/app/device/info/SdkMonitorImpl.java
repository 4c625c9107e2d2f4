/*
 * Adapts AbstractMonitor to SDKMonitor. initMonitor parses a JSON config, registers two URL lists
 * with SDKMonitorUtils keyed by reportUrl, initialises the library and keeps the matching
 * instance; until that succeeds, every report method returns without doing anything. reportEvent
 * also logs a JSON summary of the event before forwarding it.
 */
package app.device.info;

import android.content.Context;
import android.util.Log;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorImpl extends AbstractMonitor {
    private SDKMonitor monitor;

    public SdkMonitorImpl() {
    }

    @Override
    public void reportSla(long duration, long startTime, String serviceName, String url, String reason, int category, JSONObject extraInfo) {
        if (monitor == null) return;
        // extraInfo is ignored and null is passed on; the same holds in reportApiError.
        this.monitor.monitorSLA(duration, startTime, serviceName, url, reason, category, null);
    }

    @Override
    public void reportApiError(long duration, long startTime, String serviceName, String url, String reason, int category, JSONObject extraInfo) {
        if (monitor == null) return;
        this.monitor.monitorApiError(duration, startTime, serviceName, url, reason, category, null);
    }

    @Override
    public void reportEvent(String eventName, JSONObject header, JSONObject body, JSONObject third) {
        String prefixedName = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}) + eventName;

        if (monitor == null) return;
        try {
            JSONObject extra = new JSONObject();
            extra.put((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}), eventName);
            extra.put((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}), header);
            extra.put((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}), body);
            extra.put((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}), third);
            extra.toString();
            // The summary is logged at error level even when the event is dropped below.
            Log.e((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}), extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // header and body must not be null, as length() is called on both; e.g. header {} with
        // body {"a":1} is forwarded, while two empty objects are not.
        if (header.length() > 0 || body.length() > 0) {
            this.monitor.monitorEvent(eventName, header, body, third);
        }
    }

    @Override
    public boolean initMonitor(String initArgsStr) {
        Context context = AppContextHolder.getInstance().getContext();
        JSONObject configJson = null;
        try {
            // Text that is not a JSON object returns false and leaves any earlier monitor in
            // place.
            configJson = new JSONObject(initArgsStr);
        } catch (JSONException e) {
            String data = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
        }
        if (configJson == null) {
            return false;
        } else {
            String appName = null;
            String reportUrl = null;
            try {
                // Each getString and getJSONArray throws on a missing or mistyped key; the catch
                // below then skips URL registration but initialisation still runs, with reportUrl
                // possibly null.
                reportUrl = configJson.getString((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
                appName = configJson.getString((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
                List<String> defaultReportUrl = new ArrayList<>();
                List<String> listenUrl = new ArrayList<>();
                JSONArray temp1 = configJson.getJSONArray((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
                JSONArray temp2 = configJson.getJSONArray((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));

                for (int i = 0; i < temp1.length(); ++i) {
                    defaultReportUrl.add(temp1.getString(i));
                }

                for (int j = 0; j < temp2.length(); ++j) {
                    listenUrl.add(temp2.getString(j));
                }

                // Either array being empty, e.g. [] for the first, returns false before anything
                // is registered or initialised.
                if (defaultReportUrl.size() <= 0 || listenUrl.size() <= 0) {
                    return false;
                }

                // The first array's entries go to setConfigUrl and the second's to
                // setDefaultReportUrl, both under reportUrl.
                SDKMonitorUtils.setConfigUrl(reportUrl, defaultReportUrl);
                SDKMonitorUtils.setDefaultReportUrl(reportUrl, listenUrl);
            } catch (JSONException e) {
                String errorMsg = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
            }
            // These two keys are stripped so the remaining config handed to the library no longer
            // carries them.
            configJson.remove((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
            configJson.remove((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
           // The extend-params callback returns new empty maps on each call, so no common or
           // dynamic parameters are added.
           SDKMonitorUtils.initMonitor(context, reportUrl, configJson, new SDKMonitor.IGetExtendParams() {
                public HashMap<String, String> getCommonParams() {
                    return new HashMap<>();
                }

                public Map<String, Integer> getDynamicParams() {
                    return new HashMap<>();
                }
            });
            // The instance is fetched with the same reportUrl used for initMonitor, and true is
            // returned even if URL registration was skipped by an exception.
            this.monitor = SDKMonitorUtils.getInstance(reportUrl);
            return true;
        }
    }
}
