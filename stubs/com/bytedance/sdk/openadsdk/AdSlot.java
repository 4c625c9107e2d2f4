/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    int imgWidth;
    int imgHeight;
    String userId;
    String mediaExtra;
    String extraParam;
    int orientation;
    TTAdLoadType loadType = TTAdLoadType.LOAD;

    public String getCodeId() { return codeId; }

    public int getAdCount() { return adCount; }

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String codeId) { s.codeId = codeId; return this; }

        public Builder setSupportDeepLink(boolean b) { return this; }

        public Builder setImageAcceptedSize(int w, int h) { s.imgWidth = w; s.imgHeight = h; return this; }

        public Builder setExpressViewAcceptedSize(float w, float h) { s.expressWidth = w; s.expressHeight = h; return this; }

        public Builder setAdCount(int count) { s.adCount = count; return this; }

        public Builder setAdLoadType(TTAdLoadType type) { s.loadType = type; return this; }

        public Builder setUserID(String userId) { s.userId = userId; return this; }

        public Builder setMediaExtra(String extra) { s.mediaExtra = extra; return this; }

        public Builder setExtraParam(String param) { s.extraParam = param; return this; }

        public Builder setOrientation(int orientation) { s.orientation = orientation; return this; }

        public AdSlot build() { return s; }
    }
}
