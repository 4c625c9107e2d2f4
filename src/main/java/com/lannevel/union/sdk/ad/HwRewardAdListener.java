/*
 * Holds a wrapper and a union listener for a Huawei reward ad, and is set as that ad's listener
 * when the ad is shown; it defines no callbacks, so no union listener call comes from it.
 */
package com.lannevel.union.sdk.ad;

import com.huawei.hms.ads.reward.RewardAdListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;

final class HwRewardAdListener
  implements RewardAdListener
{
  final KsRewardVideoAdWrapper wrapper;
  final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
  
  HwRewardAdListener(KsRewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener)
  {
    this.wrapper = wrapper;
    this.listener = listener;
  }
}
