package app.sdk.shell.core.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a back-end answer, as the request and response bases hand it on.
 */
public class JsonWrapper extends JSONObject {

    public JsonWrapper(String json) throws JSONException {
        super(json);
    }

    public JsonWrapper(JSONObject json) throws JSONException {
        super(json.toString());
    }
}
