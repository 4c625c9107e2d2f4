package app.device.info;

import org.json.JSONException;
import org.json.JSONObject;

/** One part of the install header: it writes its fields into the JSON it is given. */
abstract class BaseInfoCollector {
    final boolean required;
    final boolean sensitive;

    BaseInfoCollector(boolean required, boolean sensitive) {
        this.required = required;
        this.sensitive = sensitive;
    }

    /** Writes this part's fields; true when done. */
    protected abstract boolean collect(JSONObject json) throws JSONException;
}
