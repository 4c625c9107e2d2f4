/*
 * Response to the config request that keeps the raw JSON and, on success, the object found at
 * data.sdk_conf.
 */
package app.remoteconfig.net;

import app.sdk.shell.core.base.util.JsonWrapper;

import app.log.Logger2;

import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

public class ConfigResponse extends g {
    private JSONObject sdkConfig;
    private JsonWrapper jsonResponse;

    /**
     * Any missing level (no data, data not an object, no sdk_conf) leaves sdkConfig null, which
     * ConfigManager treats as nothing to apply.
     */
    private void parseSdkConfig(JsonWrapper data) {
        // 检查json 是否为空
        if (data == null || !data.has("data")) {
            return;
        }

        // 获取 sdk_conf
        JSONObject root = data.optJSONObject("data");
        if (root == null) {
            return;
        }
        if (!root.has("sdk_conf")){
            return;
        }
        sdkConfig = root.optJSONObject("sdk_conf");
    }

    @Override
    public void b(JsonWrapper data) {
        jsonResponse = data;
        super.a(data);
        // a_5 is read only after super.a(data) has run, and the raw data is kept even on failure.
        if (a_5 == 0){
            parseSdkConfig(data);
        }else {
            Logger2.warn("YSDK_RSP", "PullNewConfigResponse failed: " + data.toString());
        }
    }

    public JsonWrapper getJsonResponse(){
        return jsonResponse;
    }

    public JSONObject getSdkConfig(){
        return sdkConfig;
    }
}
