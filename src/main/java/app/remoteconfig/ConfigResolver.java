/*
 * Applies the sdk_conf object by dispatching each key whose value is a JSON array to the handler
 * class registered for that key. Only plugin_rules is registered; unknown keys and non-array
 * values are skipped.
 */
package app.remoteconfig;

import android.text.TextUtils;

import app.log.Logger2;
import com.tencent.ysdk.shell.framework.i.a_2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigResolver {
    private static final HashMap handlers = new HashMap();

    static {
        handlers.put("plugin_rules", a_2.class);
    }

    private void dispatchRule(String key, JSONArray val){
        if (TextUtils.isEmpty(key) || val == null){
            return;
        }
        Class handler = (Class)handlers.get(key);
        if (handler == null){
            return;
        }
        try {
            // A fresh handler is built for each key through its no-argument constructor. A class
            // that is not a ConfigRuleHandler is ignored, and reflection failures are only
            // printed.
            Object obj = handler.newInstance();
            if (obj instanceof ConfigRuleHandler){
                ((ConfigRuleHandler)obj).handleRules(val);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void resolveConfig(JSONObject config){
        if (config == null){
            return;
        }
        Logger2.d("YSDK_NEW_CONFIG", "resolveConfig: " + config.toString());
        Iterator<String> keys = config.keys();
        while (keys.hasNext()){
            String key = keys.next();
            // optJSONArray yields null for values that are not arrays, and dispatchRule drops
            // them.
            JSONArray val = config.optJSONArray(key);
            dispatchRule(key, val);
        }
    }
}
