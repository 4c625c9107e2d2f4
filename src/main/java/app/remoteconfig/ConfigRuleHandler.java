/*
 * Receives the JSON array that ConfigResolver finds under a registered sdk_conf key.
 */
package app.remoteconfig;

import org.json.JSONArray;

public interface ConfigRuleHandler {
    void handleRules(JSONArray rules);
}
