/*
 * Handles the reward-video result of a NewBiddingRequestTask request. A loaded ad is flagged as
 * cached and added to the per-slot list in AdCacheManager.timedBiddingCache, which the next
 * NewBiddingRequestTask round reads for its loss notifications and clearing. Its cpm is reported
 * unless the task is a retry, and errors are only logged.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NewBiddingRewardVideoListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final NewBiddingRequestTask task;
    final UnionAdSlot slot;

    NewBiddingRewardVideoListener(NewBiddingRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_NEW_LOG", slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public void onLoad(UnionRewardVideoAd ad) {
        try {
            // getAdInfo() may be null; the unitId is logged as null in that case.
            if (task.retry) {
                BLogger.e("UAD_BIDDING_NEW_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + ad.getCpm()+" unitId="+(ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
            } else {
                BLogger.e("UAD_BIDDING_NEW_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + ad.getCpm()+" unitId="+(ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
            }
            // Flagging happens before the ad joins the cache; ads with no ad info are cached
            // without the flag.
            if (ad.getAdInfo() != null){
                ad.getAdInfo().cached = true;
            }
            // Appending re-sorts the slot's list with ComparatorSort, and the next round passes
            // that list's first element to the loss notifier; a new slot gets a one-element list.
            if (AdCacheManager.timedBiddingCache.containsKey(slot.getSlotId())) {
                AdCacheManager.timedBiddingCache.get(slot.getSlotId()).add(ad);
                // 排序
                Collections.sort(AdCacheManager.timedBiddingCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> list = new ArrayList<>();
                list.add(ad);
                AdCacheManager.timedBiddingCache.put(slot.getSlotId(), list);
            }
            // Cpm is reported with false as the third argument, the same call
            // BiddingRewardVideoListener makes.
            if (!task.retry)
                AdCacheManager.reportBiddingCpm(task.manager, slot.getSlotId(), false, ad.getCpm());
            if (task.retry) {
                BLogger.d("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.timedBiddingCache.get(slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.timedBiddingCache.get(slot.getSlotId()).size());
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; an ad already added stays cached even if
            // reporting fails.
            BLogger.e("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存异常: " + e.getMessage());
        }

    }
}
