/* Stand-in for the Huawei HMS Ads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
}
