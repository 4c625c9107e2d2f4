/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public final Map<String, String> custExt = new HashMap<>();
    public final Map<String, String> extras = new HashMap<>();
    public int width;
    public int height;
    public int downloadAppConfirmPolicy;

    public static class Builder {
        private final RequestParameters p = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) { p.downloadAppConfirmPolicy = policy; return this; }

        public Builder addCustExt(String key, String value) { p.custExt.put(key, value); return this; }

        public Builder addExtra(String key, String value) { p.extras.put(key, value); return this; }

        public Builder setWidth(int width) { p.width = width; return this; }

        public Builder setHeight(int height) { p.height = height; return this; }

        public RequestParameters build() { return p; }
    }
}
