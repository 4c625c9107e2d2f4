/*
 * Fetches remote SDK configuration and hands any sdk_conf section to ConfigResolver. requestConfig
 * sends a ConfigRequest carrying a ConfigCallback. The callback first passes the raw response to
 * f.b, then applies the rules only when a_5 is zero and sdk_conf was parsed.
 */
package app.remoteconfig;

import app.remoteconfig.net.ConfigRequest;
import app.remoteconfig.net.ConfigResponse;

import com.tencent.ysdk.shell.framework.i.f;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

import java.util.HashMap;

import org.json.JSONObject;

import sdk.module.bugly.BuglyApi;

public class ConfigManager {
    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    /**
     * Lazily creates the single instance; the volatile field and the second null check keep two
     * threads from building two instances.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (BuglyApi.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void requestConfig(int type){
        // Only types 0 and 1 send a request; any other value does nothing.
        if (type == 0 || type == 1){
            ConfigCallback callback = new ConfigCallback();
            ConfigRequest request = new ConfigRequest(callback);
            f.a();
            k.a().a(request);
        }
    }

    private static class ConfigCallback implements h {
        @Override
        public void a(Object responseObj){
            ConfigResponse response = (ConfigResponse)responseObj;
            onConfigResponse(response);
        }

        public void onConfigResponse(ConfigResponse response){
            // The raw JSON text, or an empty string when none was kept, goes to f.b before the
            // result code is checked, so f.b also receives failed responses.
            HashMap rst = new HashMap();
            if (response.getJsonResponse() != null){
                rst.put("response", response.getJsonResponse().toString());
            }else {
                rst.put("response", "");
            }
            f.b(rst);
            if (response.a_5 != 0){
                return;
            }
            JSONObject sdkConfig = response.getSdkConfig();
            if (sdkConfig == null){
                return;
            }

            ConfigResolver resolver = new ConfigResolver();
            resolver.resolveConfig(sdkConfig);
        }
    }
}
