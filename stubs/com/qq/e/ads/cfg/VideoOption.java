/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.cfg;

public class VideoOption {
    public int autoPlayPolicy;
    public boolean autoPlayMuted = true;
    public boolean detailPageMuted;
    public boolean needProgressBar = true;

    public static class Builder {
        private final VideoOption o = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) { o.autoPlayPolicy = policy; return this; }

        public Builder setAutoPlayMuted(boolean muted) { o.autoPlayMuted = muted; return this; }

        public Builder setDetailPageMuted(boolean muted) { o.detailPageMuted = muted; return this; }

        public Builder setNeedProgressBar(boolean need) { o.needProgressBar = need; return this; }

        public VideoOption build() { return o; }
    }
}
