/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

/** Full-screen and reward video: a load downloads the video; a show plays it through show, completion and close. */
public abstract class BaiduVideoAd extends BaiduAd {
    private final VideoAdListener listener;

    protected BaiduVideoAd(String adPlaceId, VideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        load(listener::onAdFailed, () -> {
            onLoaded();
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        listener.onAdShow();
        listener.playCompletion();
        onPlayed();
        listener.onAdClose(1f);
    }

    protected void onLoaded() {
    }

    protected void onPlayed() {
    }

    /** The calls both video listeners take. */
    public interface VideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void playCompletion();

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdLoaded();
    }
}
