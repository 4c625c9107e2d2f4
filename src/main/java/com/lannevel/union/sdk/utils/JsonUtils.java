package com.lannevel.union.sdk.utils;

import android.os.Bundle;

import org.json.JSONObject;

/** A bundle as a JSON string. */
public class JsonUtils {
    public static String getJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }
}
