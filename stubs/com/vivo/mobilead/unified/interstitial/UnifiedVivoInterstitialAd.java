/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Interstitial video: showing plays it through start, completion and close. */
public class UnifiedVivoInterstitialAd extends VivoAd {
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params);
        this.listener = listener;
    }

    public void loadVideoAd() {
        load();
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

    public void showVideoAd(Activity activity) {
        if (!ready) return;
        listener.onAdShow();
        play();
        listener.onAdClose();
    }
}
