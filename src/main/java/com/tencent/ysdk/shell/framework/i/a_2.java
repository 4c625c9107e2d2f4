package com.tencent.ysdk.shell.framework.i;

import app.remoteconfig.ConfigRuleHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handles the remote config's "plugin_rules": each rule is an object of config keys and values,
 * applied in order (a later rule wins) as config values.
 */
public class a_2 implements ConfigRuleHandler {
    @Override
    public void handleRules(JSONArray rules) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) {
                continue;
            }
            Iterator<String> keys = rule.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, rule.optString(key));
            }
        }
        com.tencent.ysdk.shell.framework.g.a_2.a(values);
    }
}
