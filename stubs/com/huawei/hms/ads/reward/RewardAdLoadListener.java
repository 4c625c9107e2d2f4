/* Stand-in for the Huawei HMS Ads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.huawei.hms.ads.reward;

public abstract class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
