/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public String userId;
    public String customData;

    public static class Builder {
        private final ServerSideVerificationOptions o = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) { o.userId = userId; return this; }

        public Builder setCustomData(String data) { o.customData = data; return this; }

        public ServerSideVerificationOptions build() { return o; }
    }
}
