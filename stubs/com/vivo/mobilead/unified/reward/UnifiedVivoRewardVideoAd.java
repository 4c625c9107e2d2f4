/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoVideoAd;

/** Reward video: showing plays it through start, completion, reward and close. */
public class UnifiedVivoRewardVideoAd extends VivoVideoAd {
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params, listener);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void onPlayed() {
        listener.onRewardVerify();
    }

    public void showAd(Activity activity) {
        show();
    }
}
