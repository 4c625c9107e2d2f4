/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean debug;
    public TTCustomController customController;

    public void setCustomController(TTCustomController controller) { customController = controller; }

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }

        public Builder appName(String appName) { c.appName = appName; return this; }

        public Builder useTextureView(boolean b) { return this; }

        public Builder titleBarTheme(int theme) { return this; }

        public Builder allowShowNotify(boolean b) { return this; }

        public Builder allowShowPageWhenScreenLock(boolean b) { return this; }

        public Builder debug(boolean debug) { c.debug = debug; return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder supportMultiProcess(boolean b) { return this; }

        public TTAdConfig build() { return c; }
    }
}
