/*
 * A worker task that pops the next ad config (AdTypeInfo) for a slot from one of AdCacheManager's
 * per-slot lists and starts loading it through AdLoader. It chooses the list by the slot's state:
 * retry, bidding, high-price, "other", or plain waterfall. The pop runs while holding the
 * adCacheManager monitor, so tasks that share the manager and lock the same object never take the
 * same head. The config's video type then selects the full-screen or the reward path, and the
 * matching Waterfall*Backup listener receives the barrier. The task itself never waits on it.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.WaterFullScreenVideoAdBackup;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoAdBackup;

import java.util.concurrent.CyclicBarrier;

/**
 * 获取瀑布流激励视频广告
 */
final class FetchWfRewardVideoTask implements Runnable {

    final UnionAdSlot adSlot;
    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    final AdCacheManager adCacheManager;
    /**
     * The barrier is only passed on to the backup listener; run() never calls await.
     */
    final CyclicBarrier barrier;
    /**
     * The constructor always sets this to true, and it is forwarded to both the listener and
     * AdLoader.
     */
    final boolean flag;

    FetchWfRewardVideoTask(AdCacheManager adCacheManager, UnionAdSlot adSlot,
                           UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                           CyclicBarrier barrier,UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener) {
        this.adCacheManager = adCacheManager;
        this.adSlot = adSlot;
        this.fullScreenListener = fullScreenListener;
        flag = true;
        this.barrier = barrier;
        this.rewardListener = rewardListener;
    }

    @Override
    public final void run() {
        try {
            final UnionAdSlot slot = adSlot.clone();

            final AdTypeInfo adTypeInfo;
            // takeFirstInfo followed by remove(0) is a read-then-remove pair. The lock keeps the
            // two steps together, so two tasks cannot read the same head.
            synchronized(adCacheManager){
                // Branch order sets priority: retry, then bidding, then high, then other. Retry
                // needs rty_cn>0 and a slot that is not otherAD. For example, rty_cn=2 with
                // isOtherAD true and not bidding or high reaches otherCache.
                if(slot.getRty_cn()>0 && !slot.isOtherAD()){
                    //重试场景
                    adTypeInfo = AdCacheManager.takeFirstInfo(AdCacheManager.retryCache.get(slot.getSlotId()));
                    // An exception from a missing or empty list ends run() at the catch below, so
                    // no load starts.
                    AdCacheManager.retryCache.get(slot.getSlotId()).remove(0);
                    BLogger.e("UAD_LOG",slot.getSlotId() + " 请求重试场景广告 ");
                } else if(slot.isBidding()){
                    //bidding场景
                    adTypeInfo = AdCacheManager.takeFirstInfo(AdCacheManager.biddingQueue.get(slot.getSlotId()));
                    AdCacheManager.biddingQueue.get(slot.getSlotId()).remove(0);
                    BLogger.e("UAD_LOG",slot.getSlotId() + " 请求bidding场景广告 ");
                }else if(slot.isHigh()){
                    //高价场景
                    adTypeInfo = AdCacheManager.takeFirstInfo(AdCacheManager.highCache.get(slot.getSlotId()));
                    AdCacheManager.highCache.get(slot.getSlotId()).remove(0);
                    BLogger.e("UAD_LOG",slot.getSlotId() + " 请求高价场景广告 ");
                } else if(slot.isOtherAD()){
                    //06场景
                    adTypeInfo = AdCacheManager.takeFirstInfo(AdCacheManager.otherCache.get(slot.getSlotId()));
                    AdCacheManager.otherCache.get(slot.getSlotId()).remove(0);
                    BLogger.e("UAD_THIRD",slot.getSlotId() + " 请求06场景广告 ");
                } else {
                    //普通瀑布流场景
                    adTypeInfo = AdCacheManager.takeFirstInfo(AdCacheManager.waterfallCache.get(slot.getSlotId()));
                    AdCacheManager.waterfallCache.get(slot.getSlotId()).remove(0);
                    BLogger.e("UAD_WF_LOG",slot.getSlotId() + " 请求00、02场景广告 size="+AdCacheManager.waterfallCache.get(slot.getSlotId()).size());
                }
                // Every branch sets wf_switch to "1" on slot before loading.
                slot.setWf_switch("1");
            }
            // When adTypeInfo is null, the task loads nothing and notifies no listener.
            if (adTypeInfo != null) {
                BLogger.e("UAD_LOG", "线程" + Thread.currentThread().getName() + ":" + Thread.currentThread().getName() + "执行第1步。");
                BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频wfSoList.unitid= " + adTypeInfo.getUnitId());
                // The "fs" match ignores case. Any other type, including null, takes the reward
                // path.
                if("fs".equalsIgnoreCase(adTypeInfo.getVideoAdType())) {
                    BLogger.e("UAD_WF_LOG", "请求瀑布流全屏视频 ");
                    WaterFullScreenVideoAdBackup wFullScreenVideoAdListener = new WaterFullScreenVideoAdBackup(slot, fullScreenListener, flag, barrier);
                    AdLoader.loadAd(slot, adTypeInfo, fullScreenListener,wFullScreenVideoAdListener,flag);
                }else {
                    BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频 ");
                    WaterfallRewardVideoAdBackup wRewardVideoAdListener = new WaterfallRewardVideoAdBackup(slot, rewardListener, flag, barrier);
                    AdLoader.loadAd(slot, adTypeInfo, rewardListener,wRewardVideoAdListener,flag);
                }
                BLogger.e("UAD_WF_LOG", "线程" + Thread.currentThread().getName() + ":" + slot.getSlotId() + "执行第2步。");
            }
        }catch (Exception e){
            // Only the message is logged, and no listener is called on failure.
            BLogger.e("UAD_LOG", "fetchWfRewardVideoAd error:" + e.getMessage());
        }
    }

}
