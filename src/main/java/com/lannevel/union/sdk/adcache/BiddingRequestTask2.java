/*
 * Runs one bidding request for the slot id the ADX manager reports as the bidding slot, but only
 * if that slot's waterfall list is usable. Static per-slot maps on AdCacheManager gate each run:
 * retryingMap marks a request in flight, and retryCountMap counts runs against the configured
 * retry limit. The sorted waterfall is stored in biddingQueue, then loadBiddingAds gets one reward
 * listener and one full-screen listener. Loaded ads go into rewardCache or fullScreenCache, and
 * the callbacks clear the in-flight flag and call onRequestFinished.
 */
package com.lannevel.union.sdk.adcache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * 04竞价请求的task
 */
final class BiddingRequestTask2 implements Runnable {

    /**
     * Manager instance passed to loadBiddingAds and to onRequestFinished inside the callbacks.
     */
    final AdCacheManager adCacheManager;

    BiddingRequestTask2(AdCacheManager adCacheManager) {
        this.adCacheManager = adCacheManager;
    }

    @Override
    public final void run() {
        long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        // The slot asks for one ad, takes its type from the waterfall slot type configured for the
        // same id, and is flagged as bidding just before the load.
        final UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId)) //场景类型
                .setAdCount(1)
                .build();

        //瀑布流列表是否可用
        boolean isWfReq = false;
        final List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
        // Usable means non-null, non-empty and a first entry with a non-empty getSi(); otherwise
        // run returns before touching any shared map.
        if (wfList != null && wfList.size() != 0 && !TextUtils.isEmpty(wfList.get(0).getSi())) {
            isWfReq = true;
        }
        if (!isWfReq) {
            return;
        }
        //获取允许执行请求失败重试的最大次数
        int retryTimes = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);
        //判断是否正在请求
        if (AdCacheManager.retryingMap.containsKey(slotId) && AdCacheManager.retryingMap.get(slotId) != null && AdCacheManager.retryingMap.get(slotId)) {
            // A true flag means an earlier run for this slot has not reached a callback that
            // resets it, so this run ends rather than start a second request.
            BLogger.d("UAD_FOUR_RETRY", slotId + "请求正在执行，return");
            return;
        }
        //是否到达请求失败的最大次数
        if (AdCacheManager.retryCountMap.containsKey(slotId) && AdCacheManager.retryCountMap.get(slotId)  != null && AdCacheManager.retryCountMap.get(slotId) >= retryTimes) {
            // The limit is checked against the stored counter, which this task increments on every
            // run that passes these checks, not only on failures.
            BLogger.d("UAD_FOUR_RETRY", slotId + " 场景重试请求次数超过" + retryTimes + ", return");
            return;
        }

        AdCacheManager.retryingMap.put(slotId, true);
        if (!AdCacheManager.retryCountMap.containsKey(slotId)) {//没有失败过
            // The counter starts at -1, so with a retry limit of 2 the stored values go -1, 0, 1,
            // 2 over four runs and a fifth run stops at the check above.
            AdCacheManager.retryCountMap.put(slotId, -1);
        } else {
            AdCacheManager.retryCountMap.put(slotId, AdCacheManager.retryCountMap.get(slotId) + 1);
        }

        BLogger.d("UAD_FOUR", slotId + "进行04竞价请求 -->");
        slot.setBiddingSlot(true);
        slot.setBidding(true);//isBidding
        //进行竞价请求
        //排序
        WaterfallSorter.sort(wfList);
        // The two-argument sort result is stored under slotId before loading, and the log below
        // reads its size back from biddingQueue.
        AdCacheManager.biddingQueue.put(slotId, WaterfallSorter.sort(wfList, slotId));
        BLogger.d("UAD_FOUR", "竞价 slotId=" + slot.getSlotId() + " wfList.size= " + AdCacheManager.biddingQueue.get(slot.getSlotId()).size());
        AdCacheManager.loadBiddingAds(adCacheManager, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener(){

            @Override
            public void onError(int code, String message) {
                AdCacheManager.retryingMap.put(slotId, false);
                // The count in this message is the value this run stored, so a first attempt logs
                // -1.
                BLogger.e("UAD_RETRY_LOG", "第" + AdCacheManager.retryCountMap.get(slotId) + "次04竞价 缓存激励视频失败: " + message);
                AdEventReporter.reportSlot(slot);
                //请求结束
                AdCacheManager.onRequestFinished(adCacheManager);
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionrewardvideoad) {
                try {
                    //给retryingMap的某一个key修改value值
                    AdCacheManager.retryingMap.put(slotId, false);
                    // Only the reward callbacks report the slot, on both success and error.
                    AdEventReporter.reportSlot(slot);
                    BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 竞价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + unionrewardvideoad.getCpm() + " wfSort=" + unionrewardvideoad.getWfSort() + " unitId=" + (unionrewardvideoad.getAdInfo() == null ? null : unionrewardvideoad.getAdInfo().unitId));

                    // Reward ads are cached per slot and kept sorted by ComparatorSort after each
                    // insert.
                    AdCacheManager.addSorted(AdCacheManager.rewardCache, slot.getSlotId(), Collections.singletonList(unionrewardvideoad), new ComparatorSort());
                    // The size is read back from rewardCache after the insert, so if no list
                    // exists under this slot id the line throws and the catch below still ends the
                    // request.
                    BLogger.d("UAD_RETRY_LOG", "第" + AdCacheManager.retryCountMap.get(slotId) + "次04竞价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.rewardCache.get(slot.getSlotId()).size());
                    //请求结束
                    AdCacheManager.onRequestFinished(adCacheManager);
                } catch (Exception e) {
                    BLogger.e("UAD_RETRY_LOG", "第" + AdCacheManager.retryCountMap.get(slotId) + "次04竞价 激励视频缓存异常: " + e.getMessage());
                    //请求结束
                    AdCacheManager.onRequestFinished(adCacheManager);
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCacheManager.retryingMap.put(slotId, false);
                BLogger.e("UAD_FOUR", "竞价 缓存全屏视频失败: " + message);
                //请求结束
                AdCacheManager.onRequestFinished(adCacheManager);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
                try {
                    BLogger.e("UAD_FOUR", "竞价 缓存全屏视频成功 cpm=" + fullScreenVideoAd.getCpm());
                    // Full-screen ads are kept per slot in fullScreenCache and re-ordered with
                    // FullComparatorSort after each insert.
                    AdCacheManager.addSorted(AdCacheManager.fullScreenCache, slot.getSlotId(), Collections.singletonList(fullScreenVideoAd), new FullComparatorSort());
                    BLogger.d("UAD_FOUR", "竞价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdCacheManager.fullScreenCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FOUR", "竞价 wfSoList.size= " + wfList.size());
                    AdCacheManager.retryingMap.put(slotId, false);
                    //请求结束
                    AdCacheManager.onRequestFinished(adCacheManager);
                } catch (Exception e) {
                    BLogger.e("UAD_FOUR", "竞价 全屏视频缓存异常: " + e.getMessage());
                }
            }
        });
    }
}
