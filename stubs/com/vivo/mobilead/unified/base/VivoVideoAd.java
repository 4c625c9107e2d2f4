/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.base;

/** Interstitial and reward video: a load caches the video; a show plays it through show, completion and close. */
public abstract class VivoVideoAd extends VivoAd {
    private final Listener listener;

    protected VivoVideoAd(AdParams params, Listener listener) {
        super(params);
        this.listener = listener;
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
        if (mediaListener != null) mediaListener.onVideoCached();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    /** Plays a ready ad once; onPlayed comes between its completion and its close. */
    protected void show() {
        if (!ready) return;
        listener.onAdShow();
        play();
        onPlayed();
        listener.onAdClose();
    }

    protected void onPlayed() {
    }

    /** The calls both video listeners take. */
    public interface Listener {
        void onAdReady();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdFailed(VivoAdError error);
    }
}
