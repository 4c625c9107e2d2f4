/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Reward video: showing plays it through start, completion, reward and close. */
public class UnifiedVivoRewardVideoAd extends VivoAd {
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params);
        this.listener = listener;
    }

    public void loadAd() {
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

    public void showAd(Activity activity) {
        if (!ready) return;
        listener.onAdShow();
        play();
        listener.onRewardVerify();
        listener.onAdClose();
    }
}
