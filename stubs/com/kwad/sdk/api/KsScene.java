/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;
    public int width;
    public int height;
    public int adNum = 1;
    public Map<String, String> rewardCallbackExtraData;

    KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() { return posId; }

    public static class Builder {
        private final KsScene s;

        public Builder(long posId) { s = new KsScene(posId); }

        public Builder width(int width) { s.width = width; return this; }

        public Builder height(int height) { s.height = height; return this; }

        public Builder adNum(int num) { s.adNum = num; return this; }

        public Builder rewardCallbackExtraData(Map<String, String> data) { s.rewardCallbackExtraData = data; return this; }

        public KsScene build() { return s; }
    }
}
