/*
 * Constructing one passes an empty JSONObject and the given object to ErrorLogger.log; the
 * instance keeps no state.
 */
package app.device.info;

import com.bytedance.bdinstall.ErrorLogger;

import org.json.JSONObject;

public class JsonMerger {
    public JsonMerger(JSONObject jsonObject) {
        ErrorLogger.log(new JSONObject(), jsonObject);
    }
}
