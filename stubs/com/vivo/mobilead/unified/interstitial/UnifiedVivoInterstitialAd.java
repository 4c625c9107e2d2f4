/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoVideoAd;

/** Interstitial video: showing plays it through start, completion and close. */
public class UnifiedVivoInterstitialAd extends VivoVideoAd {
    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params, listener);
    }

    public void loadVideoAd() {
        load();
    }

    public void showVideoAd(Activity activity) {
        show();
    }
}
