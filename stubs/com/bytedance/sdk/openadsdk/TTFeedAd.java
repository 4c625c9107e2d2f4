/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    protected VideoAdListener videoAdListener;

    public TTFeedAd(AdSlot slot) { super(slot); }

    public TTImage getVideoCoverImage() { return new TTImage(null); }

    public double getVideoDuration() { return 0; }

    public void setVideoAdListener(VideoAdListener listener) { videoAdListener = listener; }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
