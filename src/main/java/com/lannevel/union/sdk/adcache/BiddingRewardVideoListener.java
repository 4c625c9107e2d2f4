/*
 * Handles the reward-video result of a BiddingRequestTask request. A loaded ad has its ad info
 * flagged as cached and joins the per-slot list in AdCacheManager.biddingVideoCache. For a
 * non-retry task, its cpm is also reported through AdCacheManager.reportBiddingCpm. Errors are
 * logged with the slot id and nothing else.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BiddingRewardVideoListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final BiddingRequestTask task;
    final UnionAdSlot slot;

    BiddingRewardVideoListener(BiddingRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_LOG", slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public void onLoad(UnionRewardVideoAd ad) {
        try {
            // This log reads getAdInfo() only when it is present, so a missing ad info still
            // leaves the ad cached.
            if (task.retry) {
                BLogger.e("UAD_BIDDING_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + ad.getCpm()+" unitId="+(ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
            } else {
                BLogger.e("UAD_BIDDING_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + ad.getCpm()+" unitId="+(ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
            }
            if (ad.getAdInfo() != null){
                // Marking happens before insertion, so the ad is already flagged by the time the
                // list holds it.
                ad.getAdInfo().cached = true;
            }
            // Appending to an existing list re-sorts it with ComparatorSort; a new slot starts
            // with a one-element list.
            if (AdCacheManager.biddingVideoCache.containsKey(slot.getSlotId())) {
                AdCacheManager.biddingVideoCache.get(slot.getSlotId()).add(ad);
                // 排序
                Collections.sort(AdCacheManager.biddingVideoCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> list = new ArrayList<>();
                list.add(ad);
                AdCacheManager.biddingVideoCache.put(slot.getSlotId(), list);
            }
            // Only the non-retry path reports cpm, passing false as the third argument.
            if (!task.retry)
                AdCacheManager.reportBiddingCpm(task.manager, slot.getSlotId(), false, ad.getCpm());
            if (task.retry) {
                BLogger.d("UAD_BIDDING_LOG", "bidding重试激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.biddingVideoCache.get(slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_LOG", "bidding激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.biddingVideoCache.get(slot.getSlotId()).size());
            }
        } catch (Exception e) {
            // Any failure in logging, caching or reporting is logged and swallowed, so an ad
            // already added stays in the list even if the report throws.
            BLogger.e("UAD_BIDDING_LOG", "bidding激励视频缓存异常: " + e.getMessage());
        }

    }
}
