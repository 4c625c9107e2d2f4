package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * Shared callback for waterfall chains: loaders call back into it to request the next fallback
 * source after a failure.
 */
public interface AdChainCallback {

    /**
     * The current source loaded (or a cached ad stands for it). A plain chain stops here; a
     * queue-backed chain goes on filling its slot's cache.
     */
    void onSuccess();

    void onError(String errorMessage);

    /**
     * 尝试加载下一个补余广告
     * @param pos 当前加载失败的平台
     */
    void loadNext(String pos);

    /**
     * 用指定 sdk 补余
     * @param sdkPos sdk 标识，例：“__sdk__gdt”
     */
    void loadSdkAd(String sdkPos, String slotId);


    /**
     * 是否已无可用补余
     */
    boolean isExhausted();

    /**
     * Only chains that deal with reward ads need to act on this; the others leave it empty.
     */
    void onReward(List<String> rewardBl, UnionRewardVideoAd pl);

    /**
     * The ad exchange's extra info that goes with the ad handed over by {@link #onReward}. Chains
     * that keep it override this.
     */
    default void applyExtraInfo(String extraInfo) {
    }

}
