/*
 * Caches each full-screen video ad won by a BiddingRequestTask request into
 * AdCacheManager.fullScreenBiddingCache. Each ad goes into a list keyed by the slot id of the
 * UnionAdSlot this listener was built with. Load failures are only logged; nothing is retried or
 * removed here.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BiddingFullScreenListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
    final BiddingRequestTask task;
    final UnionAdSlot slot;

    BiddingFullScreenListener(BiddingRequestTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_LOG", "缓存bidding全屏视频失败: " + message);
    }

    @Override
    public void onLoad(UnionFullScreenVideoAd ad) {
        try {

            BLogger.e("UAD_BIDDING_LOG", "缓存bidding全屏视频成功 cpm=" + ad.getCpm());
            // An existing slot list is appended to and re-sorted with FullComparatorSort. A
            // missing key gets a fresh one-element list, which needs no sort.
            if (AdCacheManager.fullScreenBiddingCache.containsKey(slot.getSlotId())) {
                AdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()).add(ad);
                // 排序
                Collections.sort(AdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> list = new ArrayList<>();
                list.add(ad);
                AdCacheManager.fullScreenBiddingCache.put(slot.getSlotId(), list);
            }

            BLogger.d("UAD_BIDDING_LOG", "bidding全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.fullScreenBiddingCache.get(slot.getSlotId()).size());
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "bidding全屏视频缓存异常: " + e.getMessage());
        }

    }
}
