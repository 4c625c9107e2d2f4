package com.lannevel.union.sdk.adcache;

import static com.lannevel.union.sdk.adcache.AdCacheManager.interactionCache;
import static com.lannevel.union.sdk.adcache.AdCacheManager.notifyInteractionRetryResult;
import static com.lannevel.union.sdk.adcache.AdCacheManager.retryCountMap;
import static com.lannevel.union.sdk.adcache.AdCacheManager.retryingMap;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Receives the result of an interstitial retry load for one slot and settles its retry flag and
 * cache.
 */
final class AdCacheManager$20 implements UnionInteractionAd.UnionInteractionAdListener {
    final /* synthetic */ AdCacheManager val$manager;
    final /* synthetic */ UnionAdSlot val$slot;
    final /* synthetic */ long val$slotKey;

    AdCacheManager$20(AdCacheManager manager, UnionAdSlot slot, long slotKey) {
        val$manager = manager;
        val$slot = slot;
        val$slotKey = slotKey;
    }

    @Override
    public void onError(int code, String message) {
        retryingMap.put(val$slot.getSlotId(), false);
        BLogger.e("UAD_CP_LOG", "第" + retryCountMap.get(val$slot.getSlotId()) + "次重试缓存插屏广告失败 " + code + " : " + message);
        AdEventReporter.clearSlot(val$slot);
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onError...");
        notifyInteractionRetryResult(val$manager, val$slot.getSlotId(), "-1");
    }

    @Override
    public void onLoad(List<UnionInteractionAd> ads) {
        retryingMap.put(val$slotKey, false);
        AdEventReporter.clearSlot(val$slot);
        BLogger.d("UAD_CP_LOG", "插屏重试缓存插屏广告成功unitId:" + val$slot.getUnitId() + " cpm:" + val$slot.getCpm() + " wfSort:" + val$slot.getWf_sort());
        // A null list ends here after the flag is cleared but before any notification, so waiters
        // are not told of the result.
        if (ads == null) return;
        // Ads are appended to an existing list, which is then resorted. With no list present, the
        // given list itself is stored unsorted.
        if (interactionCache.get(val$slot.getSlotId()) != null) {
            for (int i = 0; i < ads.size(); i++) {
                interactionCache.get(val$slot.getSlotId()).add(ads.get(i));
            }
            Collections.sort(interactionCache.get(val$slot.getSlotId()), new ComparatorSort());
            BLogger.d("UAD_CP_LOG", "插屏重试重试缓存瀑布流插屏广告成功 size = " + interactionCache.get(val$slot.getSlotId()).size());
        } else {
            interactionCache.put(val$slot.getSlotId(), ads);
        }
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onLoad...");
        // This reads ads.get(0), so an empty list throws at this point.
        notifyInteractionRetryResult(val$manager, val$slot.getSlotId(), ads.get(0).getWfSort());
    }
}
