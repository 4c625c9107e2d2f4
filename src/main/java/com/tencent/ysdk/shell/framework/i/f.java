package com.tencent.ysdk.shell.framework.i;

import android.util.Log;

import com.tencent.ysdk.shell.framework.g.a_2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remote config: before the request (a) and with its answer (b, the raw body under "response").
 * The plain values of data.sdk_conf become config values (g.a_2); array values are rules that
 * ConfigResolver hands to their handlers.
 */
public class f {
    private static final String TAG = "YSDK_NEW_CONFIG";

    public static void a() {
        Log.d(TAG, "config request start");
    }

    public static void b(HashMap result) {
        Object response = result == null ? null : result.get("response");
        if (response == null || String.valueOf(response).length() == 0) {
            Log.w(TAG, "config request: no answer");
            return;
        }
        try {
            JSONObject data = new JSONObject(String.valueOf(response)).optJSONObject("data");
            JSONObject conf = data == null ? null : data.optJSONObject("sdk_conf");
            if (conf == null) {
                return;
            }
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = conf.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = conf.get(key);
                if (!(value instanceof org.json.JSONArray) && !(value instanceof JSONObject)) {
                    values.put(key, String.valueOf(value));
                }
            }
            a_2.a(values);
            Log.d(TAG, "config values: " + values);
        } catch (Exception e) {
            Log.w(TAG, "bad config answer: " + e);
        }
    }
}
