package com.lannevel.union.sdk.adcache;

import static com.lannevel.union.sdk.adcache.AdCacheManager.feedCache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Adds bidding feed results to the same feedCache that other feed loads use.
 */
class AdCacheManager$25$1 implements UnionFeedAd.UnionFeedAdListener {
    final /* synthetic */ AdCacheManager$25 this$0;
    final /* synthetic */ UnionAdSlot val$slot;

    AdCacheManager$25$1(AdCacheManager$25 this$0, UnionAdSlot slot) {
        this.this$0 = this$0;
        val$slot = slot;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.d("UAD_FEED_LOG", "预加载缓存feed bid失败：" + code + " :" + message);
    }

    @Override
    public void onLoad(List<UnionFeedAd> ads) {
        try {
            // The first load stores the callback list itself. Later loads append to it, then one
            // sort covers both cases.
            if (feedCache.get(val$slot.getSlotId()) != null) {
                feedCache.get(val$slot.getSlotId()).addAll(ads);
            } else {
                feedCache.put(val$slot.getSlotId(), ads);
            }
            // An exception here, such as one from a null ads list, is ignored, so a failed add
            // leaves the cache unchanged.
            Collections.sort(feedCache.get(val$slot.getSlotId()), new ComparatorSort());
            BLogger.d("UAD_FEED_LOG", "预加载feed bidding缓存成功，队列大小：" + feedCache.get(val$slot.getSlotId()).size());
        } catch (Exception e) {
        }
    }
}
