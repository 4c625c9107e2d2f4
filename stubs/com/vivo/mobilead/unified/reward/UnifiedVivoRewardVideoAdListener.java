/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoVideoAd;

public interface UnifiedVivoRewardVideoAdListener extends VivoVideoAd.Listener {
    void onRewardVerify();
}
