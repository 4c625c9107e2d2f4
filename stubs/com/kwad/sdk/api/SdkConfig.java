/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

public class SdkConfig {
    public String appId;
    public String appName;
    public boolean showNotification;
    public boolean debug;
    public KsCustomController customController;

    public static class Builder {
        private final SdkConfig c = new SdkConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }

        public Builder appName(String appName) { c.appName = appName; return this; }

        public Builder showNotification(boolean show) { c.showNotification = show; return this; }

        public Builder customController(KsCustomController controller) { c.customController = controller; return this; }

        public Builder debug(boolean debug) { c.debug = debug; return this; }

        public SdkConfig build() { return c; }
    }
}
