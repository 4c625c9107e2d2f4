/*
 * Collects the top waterfall layers for a slot, those priced above what is already cached, into
 * highCache and loads ads from them. The cutoff comes from BiddingCacheHelper.getHighOffsetIndex,
 * and the chosen layers replace the slot's previous highCache contents, which are emptied even
 * when no layer qualifies. Reward ads go into highRewardCache and full-screen ads into
 * highPriceFullScreenCache, each list re-sorted after every insert. This class calls
 * cacheHighPriorityAd with isRetry true only from a reward success or failure of a run whose
 * isRetry is false.
 */
package com.lannevel.union.sdk.adcache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 缓存高价流量
 */
final class HighPriceRequestTask implements Runnable {
    final AdCacheManager adCacheManager;
    /**
     * Slot whose id keys the waterfall lookup and every cache map in run; it is also passed to
     * loadBiddingAds.
     */
    final UnionAdSlot slot;
    /**
     * Used only for getHighOffsetIndex; every other lookup keys on slot.getSlotId().
     */
    final long slotId;
    /**
     * False on a first request; decides whether the reward callbacks call cacheHighPriorityAd
     * again.
     */
    final boolean isRetry;

    HighPriceRequestTask(AdCacheManager adCacheManager, UnionAdSlot slot, long slotId, boolean isRetry) {
        this.adCacheManager = adCacheManager;
        this.slot = slot;
        this.slotId = slotId;
        this.isRetry = isRetry;
    }

    @Override
    public final void run() {
        //瀑布流列表是否可用
        boolean isWfReq = false;
        final List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
        if (wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getSi())) {
            isWfReq = true;
        }
        BLogger.d("UAD_FIVE", "高价请求：isWfReq " + isWfReq);
        if (!isWfReq) {
            return;
        }
        // The offset is the index of the last waterfall layer counted as high price: the layer
        // before the first one at or below the cached price. A negative value means there is none.
        int offset = BiddingCacheHelper.getHighOffsetIndex(slotId, wfList) - 1;
        BLogger.d("UAD_FIVE", "从顶部到第" + offset + "层进行高价请求");
        //查看是否存在缓存集合
        if (AdCacheManager.highCache.containsKey(slot.getSlotId())) {
            // An existing list is cleared in place, and this happens before the offset check, so a
            // slot with no high-price layer is left with an empty list.
            AdCacheManager.highCache.get(slot.getSlotId()).clear();
        } else {
            AdCacheManager.highCache.put(slot.getSlotId(), new Vector<AdSetting.Data.As.Wf.So>());
        }
        if (offset < 0) { //不存在高价流量，不进行请求
            return;
        } else {
            // If getHighOffsetIndex returns 7 for a five-layer list, offset 6 is clamped to 4 and
            // all five layers are taken.
            if (offset + 1 > wfList.size()) { //超出列表长度，则只取到最后一层
                offset = wfList.size() - 1;
            }
            // Copies layers 0 through offset in list order; a helper result of 3 gives offset 2
            // and three layers, while a result of 0 gives -1 and the return above.
            for (int i = 0; i < offset + 1; i++) {
                AdCacheManager.highCache.get(slot.getSlotId()).add(wfList.get(i));
            }
        }
        BLogger.d("UAD_FIVE", "高价 isRetry=" + isRetry + " slotId=" + slot.getSlotId() + " wfList.size= " + AdCacheManager.highCache.get(slot.getSlotId()).size());
        // These callbacks only fill the high-price caches and may schedule a retry; they do not
        // touch retryingMap or call onRequestFinished.
        AdCacheManager.loadBiddingAds(adCacheManager, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_FIVE", "高价 缓存激励视频失败: " + message + " 是否进行重试" + !isRetry);
                //初次请求且高价失败了，在这里进行一次重试请求操作
                if (!isRetry) {
                    // A failed first request still schedules the retry, passing the string "0"
                    // where a success passes the ad's cpm.
                    AdCacheManager.cacheHighPriorityAd(adCacheManager, slot.getSlotId(), true, "0");
                }
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionrewardvideoad) {
                try {
                    BLogger.e("UAD_FIVE", Thread.currentThread().getName() + " 高价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + unionrewardvideoad.getCpm() + " wfSort=" + unionrewardvideoad.getWfSort() + " unitId=" + (unionrewardvideoad.getAdInfo() == null ? null : unionrewardvideoad.getAdInfo().unitId));
                    if (AdCacheManager.highRewardCache.containsKey(slot.getSlotId())) {
                        // The first ad for a slot gets a new one-element list; later ads are
                        // appended and the whole list is re-sorted with ComparatorSort.
                        AdCacheManager.highRewardCache.get(slot.getSlotId()).add(unionrewardvideoad);
                        Collections.sort(AdCacheManager.highRewardCache.get(slot.getSlotId()), new ComparatorSort());
                    } else {
                        List<UnionRewardVideoAd> list = new ArrayList<>();
                        list.add(unionrewardvideoad);
                        AdCacheManager.highRewardCache.put(slot.getSlotId(), list);
                    }
                    BLogger.d("UAD_FIVE", "高价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.highRewardCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FIVE", "高价 缓存成功 是否进行重试 " + !isRetry);
                    if (!isRetry) {
                        // The retry call comes after caching, so an exception while caching skips
                        // it.
                        AdCacheManager.cacheHighPriorityAd(adCacheManager, slot.getSlotId(), true, unionrewardvideoad.getCpm());
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_FIVE", "高价 isRetry=" + isRetry + " 激励视频缓存异常: " + e.getMessage());
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_FIVE", "高价 缓存全屏视频失败: " + message);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd unionfullscreenvideoad) {
                try {
                    BLogger.e("UAD_FIVE", "高价 缓存全屏视频成功 cpm=" + unionfullscreenvideoad.getCpm());
                    if (AdCacheManager.highPriceFullScreenCache.containsKey(slot.getSlotId())) {
                        // Full-screen ads follow the same pattern with FullComparatorSort and
                        // never schedule a retry.
                        AdCacheManager.highPriceFullScreenCache.get(slot.getSlotId()).add(unionfullscreenvideoad);
                        Collections.sort(AdCacheManager.highPriceFullScreenCache.get(slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> list = new ArrayList<>();
                        list.add(unionfullscreenvideoad);
                        AdCacheManager.highPriceFullScreenCache.put(slot.getSlotId(), list);
                    }
                    BLogger.d("UAD_FIVE", "高价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.highPriceFullScreenCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FIVE", "高价 wfSoList.size= " + wfList.size());
                } catch (Exception e) {
                    BLogger.e("UAD_FIVE", "高价 全屏视频缓存异常: " + e.getMessage());
                }
            }
        });
    }
}
