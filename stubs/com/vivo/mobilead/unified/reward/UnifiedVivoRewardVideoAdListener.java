/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError error);

    void onRewardVerify();
}
