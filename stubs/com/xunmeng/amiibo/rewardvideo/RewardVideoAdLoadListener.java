/* Stand-in for the Pinduoduo amiibo ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.xunmeng.amiibo.rewardvideo;

public interface RewardVideoAdLoadListener {
    void onRewardVideoAdLoad(RewardVideoAD ad);

    void onError(int code, String msg);
}
