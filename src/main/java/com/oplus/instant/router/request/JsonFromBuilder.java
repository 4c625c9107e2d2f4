/*
 * Collects string key/value pairs and serializes them as one flat JSON object. The trace id and
 * scene go under the keys "t" and "m", and set adds any other key.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFromBuilder extends Instant.FromBuilder {

    /**
     * As a HashMap, it gives no fixed key order in the JSON, and setting a key twice keeps the
     * last value.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        params.put("t", traceId);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        params.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder set(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String build() {
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                json.put(key, params.get(key));
            }
        } catch (JSONException e) {
            Logger2.debugThrowable("FromBuilderImpl", e);
        }
        return json.toString();
    }
}
