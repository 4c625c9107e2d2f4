package com.lannevel.union.sdk.adcache;

import static com.lannevel.union.sdk.adcache.AdCacheManager.biddingInteractionCache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Adds bidding interstitial results to a cache kept apart from the waterfall interstitial cache.
 */
class AdCacheManager$21$1 implements UnionInteractionAd.UnionInteractionAdListener {
    final /* synthetic */ AdCacheManager$21 this$0;
    final /* synthetic */ UnionAdSlot val$slot;

    AdCacheManager$21$1(AdCacheManager$21 this$0, UnionAdSlot slot) {
        this.this$0 = this$0;
        val$slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_LOG", "缓存bidding插屏广告失败 " + code + " : " + message);
    }

    @Override
    public void onLoad(List<UnionInteractionAd> ad) {
        // With no list present, the callback's list is stored as is. Later loads then add into
        // that same list.
        if (biddingInteractionCache.get(val$slot.getSlotId()) != null) {
            biddingInteractionCache.get(val$slot.getSlotId()).addAll(ad);
        } else {
            biddingInteractionCache.put(val$slot.getSlotId(), ad);
        }
        // The list is sorted after every load, whichever branch ran, so readers see it ordered by
        // ComparatorSort.
        Collections.sort(biddingInteractionCache.get(val$slot.getSlotId()), new ComparatorSort());

        BLogger.d("UAD_LOG", "缓存bidding插屏广告成功 size = " + biddingInteractionCache.get(val$slot.getSlotId()).size());
    }
}
