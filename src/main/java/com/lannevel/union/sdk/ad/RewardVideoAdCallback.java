package com.lannevel.union.sdk.ad;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/** A GDT reward listener that carries the wrapper its ad goes into. */
public abstract class RewardVideoAdCallback implements RewardVideoADListener {
    public final KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper("gdt");
    public boolean click;
}
