/* Stand-in for the Pinduoduo amiibo ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.xunmeng.amiibo.rewardvideo;

public interface RewardVideoADListener {
    void onReceivedBidSuccess(String requestId, int sspId, int price);

    void onReceivedBidFail(String requestId, int sspId, int reason, int price);

    void onByRewardVideoAdComplete();

    void onByRewardVideoAdSkipped(boolean skipped, RewardVideoAD.RewardVideoADSkippedType skipType);
}
