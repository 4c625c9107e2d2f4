/*
 * Runs full-screen video requests one entry at a time from a per-slot queue in AdCacheManager. The
 * queue is retryCache when the slot's retry count is positive, else biddingQueue when bidding,
 * else waterfallCache. loadNext checks that queue, then on a pool thread waits on the shared
 * CyclicBarrier. It pops the head entry under a class-wide lock, copies the entry's fields into
 * the slot and hands the slot to that network's loader, with this instance as the chain callback.
 * onSuccess counts successes per slot and keeps a pool thread joining further barrier rounds until
 * a target is met, so instances sharing the barrier move through rounds together.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;

/**
 * 全屏视频广告加载器
 */
public class WaterFullScreenVideoAdBackup implements AdChainCallback {


    /**
     * 当前广告位
     */
    UnionAdSlot adSlot;
    /**
     * 广告监听器
     */
    private UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener;

    /**
     * Bound to the main looper; built in the constructor and rebuilt in loadNext if still null.
     */
    private Handler mainHandler;

    /**
     * Passed unchanged to every network loader.
     */
    private boolean preload;

    /**
     * 同步循环器
     */
    CyclicBarrier barrier;

    /**
     * The whole body sits in a try. If adSlot is null, only the log call throws; every field is
     * already assigned by then, and the exception is swallowed.
     */
    public WaterFullScreenVideoAdBackup(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, boolean preload, CyclicBarrier cyclicBarrier) {
        try {
            this.preload = preload;
            this.adSlot = adSlot;
            this.adListener = adListener;
            this.barrier = cyclicBarrier;
            mainHandler = new Handler(Looper.getMainLooper());
            BLogger.d("UAD_LOG", "WaterFullScreenVideoAdBackup obj:" + hashCode() + "size=" + adSlot.getReq_count());
        } catch (Exception e) {
        }
    }


    /**
     * Incremented once per entry popped by this instance, whichever of the three queues it came
     * from.
     */
    private int retryCount = 0;


    @Override
    public final void loadNext(String currentSdk) {
        if (adSlot != null && adListener != null) {
            // Queue precedence is retry, then bidding, then waterfall. isExhausted and onSuccess
            // use the same order, so a change here must be mirrored there. When the chosen queue
            // is absent or empty, the method returns without loading or notifying the listener.
            if (adSlot.getRty_cn() > 0) {//加载重试次数的队列
                if (AdCacheManager.retryCache.get(adSlot.getSlotId()) == null
                        || AdCacheManager.retryCache.get(adSlot.getSlotId()).size() == 0) {
                    return;
                }
            } else if (adSlot.isBidding()) {//如果是竞价。这边就用竞价的请求列表
                if (AdCacheManager.biddingQueue.get(adSlot.getSlotId()) == null
                        || AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size() == 0) {
                    return;
                }
            } else if (AdCacheManager.waterfallCache.get(adSlot.getSlotId()) == null
                    || AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size() == 0) {//非竞价的队列
                return;
            }
            // The work runs off the caller's thread because barrier.await blocks until every party
            // arrives.
            ExecutorServiceFactory.getThreadPool(1).submit(new Runnable() {
                @Override
                public void run() {
                    if (barrier != null) {
                        try {
                            BLogger.e("UAD_LOG",Thread.currentThread().getName()
                                    + "：" + adSlot.getSlotId()+" cyclicBarrier obj:"+WaterFullScreenVideoAdBackup.this.hashCode());
                            awaitCount++;
                            BLogger.e("UAD_LOG", "awaitCount=" + awaitCount);
                            // An interrupted or broken barrier is only printed, and the load still
                            // proceeds.
                            barrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String sdk;
                    String unitId;
                    // The lock is the class object, so pops from every instance and every slot are
                    // serialised. Checking and removing inside one lock keeps two threads from
                    // taking the same head entry.
                    synchronized (WaterFullScreenVideoAdBackup.class) {
                        // Rechecked because other parties may have drained the queue while this
                        // thread waited at the barrier.
                        if (isExhausted()) {
                            return;
                        }
                        // The head entry supplies id (network), si (unit id), pos (wf_sort as
                        // text), vt (valid time) and cpm, and is then removed. Example: head {id
                        // "ks", si "U1", pos 3} gives sdk "ks", unit "U1", wf_sort "3", and the
                        // queue shrinks by one.
                        if (adSlot.getRty_cn() > 0) {
                            sdk = AdCacheManager.retryCache.get(adSlot.getSlotId()).
                                    get(0).getId();
                            unitId = AdCacheManager.retryCache.get(adSlot.getSlotId()).get
                                    (0).getSi();
                            BLogger.d("UAD_LOG","瀑布流重试请求长度： "+ AdCacheManager.retryCache.get(adSlot.getSlotId()).size());
                            retryCount++;
                            BLogger.d("UAD_LOG", Thread.currentThread().getName()
                                    + "瀑布流激励视频广告位 "
                                    + adSlot.getSlotId() + " 下一层：" + sdk +
                                    " unitId:" + unitId
                                    + " sort:" + AdCacheManager.retryCache.get(
                                    adSlot.getSlotId()).get(0).getPos() + " obj:"+WaterFullScreenVideoAdBackup.this.hashCode());
                            // Every branch requests exactly one ad and sets wf_switch to "1"
                            // before removing the entry.
                            adSlot.setAdCount(1);
                            adSlot.setWf_sort(AdCacheManager.retryCache.get(
                                    adSlot.getSlotId()).get(0).getPos() + "");
                            adSlot.setWf_switch("1");
                            adSlot.setValid_time(AdCacheManager.retryCache.get(
                                    adSlot.getSlotId()).get(0).getVt());
                            adSlot.setCpm(AdCacheManager.retryCache.get(
                                    adSlot.getSlotId()).get(0).getCpm());
                            AdCacheManager.retryCache.get(adSlot.getSlotId()).remove(0);
                        } else if (adSlot.isBidding()) {
                            sdk = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).
                                    get(0).getId();
                            unitId = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get
                                    (0).getSi();
                            BLogger.d("UAD_LOG","瀑布流竞价请求列表长度： "+ AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size());
                            retryCount++;
                            BLogger.d("UAD_LOG", Thread.currentThread().getName()
                                    + "瀑布流激励视频广告位 "
                                    + adSlot.getSlotId() + " 下一层：" + sdk +
                                    " unitId:" + unitId
                                    + " sort:" + AdCacheManager.biddingQueue.get(
                                    adSlot.getSlotId()).get(0).getPos() +" obj:"+WaterFullScreenVideoAdBackup.this.hashCode());
                            adSlot.setAdCount(1);
                            adSlot.setWf_sort(AdCacheManager.biddingQueue.get(
                                    adSlot.getSlotId()).get(0).getPos() + "");
                            adSlot.setWf_switch("1");
                            adSlot.setValid_time(AdCacheManager.biddingQueue.get(
                                    adSlot.getSlotId()).get(0).getVt());
                            adSlot.setCpm(AdCacheManager.biddingQueue.get(
                                    adSlot.getSlotId()).get(0).getCpm());
                            AdCacheManager.biddingQueue.get(adSlot.getSlotId()).remove(0);
                        } else {
                            sdk = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).
                                    get(0).getId();
                            unitId = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get
                                    (0).getSi();
                            BLogger.d("UAD_LOG","瀑布流串行请求列表长度： "+ AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size());
                            retryCount++;
                            BLogger.d("UAD_LOG", Thread.currentThread().getName()
                                    + "瀑布流激励视频广告位 "
                                    + adSlot.getSlotId() + " 下一层：" + sdk +
                                    " unitId:" + unitId
                                    + " sort:" + AdCacheManager.waterfallCache.get(
                                    adSlot.getSlotId()).get(0).getPos() + " obj:"+WaterFullScreenVideoAdBackup.this.hashCode());
                            adSlot.setAdCount(1);
                            adSlot.setWf_sort(AdCacheManager.waterfallCache.get(
                                    adSlot.getSlotId()).get(0).getPos() + "");
                            adSlot.setWf_switch("1");
                            adSlot.setValid_time(AdCacheManager.waterfallCache.get(
                                    adSlot.getSlotId()).get(0).getVt());
                            adSlot.setCpm(AdCacheManager.waterfallCache.get(
                                    adSlot.getSlotId()).get(0).getCpm());
                            AdCacheManager.waterfallCache.get(adSlot.getSlotId()).remove(0);
                        }
                    }
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    // Set outside the lock, after the entry is popped, on the same adSlot object
                    // the loader will read.
                    adSlot.setUnitId(unitId);
                    // Only the exact ids "gdt", "ssp", "ks" and "vv" set an app id for their
                    // network. Any other id, including "tt", goes to the tt loader and keeps the
                    // slot's existing app id.
                    if ("gdt".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtAdLoader.loadFullScreenVideo(adSlot, adListener, WaterFullScreenVideoAdBackup.this, currentSdk, preload);
                    } else if ("ssp".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        BaiduSspAdManager.loadFullScreenVideoAd(adSlot, adListener, WaterFullScreenVideoAdBackup.this, currentSdk, preload);
                    } else if ("ks".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsUnionAdapter.loadFullScreenVideoAd2(adSlot, adListener, WaterFullScreenVideoAdBackup.this, currentSdk, preload);
                    } else if ("vv".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                        VivoAdLoader.loadFullScreenVideo(adSlot, adListener, WaterFullScreenVideoAdBackup.this, currentSdk, preload);
                    } else {
                        //tt 及其他未识别的类型都走穿山甲
                        TtAdLoader.loadFullScreenVideo(adSlot, adListener, WaterFullScreenVideoAdBackup.this, currentSdk, preload);
                    }
                }
            });
        }
    }


    /**
     * No-op; this class acts only through loadNext, onSuccess and isExhausted.
     */
    @Override
    public final void onError(String currentSdk) {

    }

    /**
     * No-op; entries come from the AdCacheManager queues rather than a named prior network.
     */
    @Override
    public final void loadSdkAd(String specifyPriorSdk, String currentSdk) {
    }

    /**
     * No-op for full-screen video.
     */
    @Override
    public final void onReward(List<String> rewardConditions, UnionRewardVideoAd unionRewardVideoAd) {

    }


    /**
     * 是否无可用广告
     */
    @Override
    public final boolean isExhausted() {
        // Returns true when the slot or listener is missing, or when the queue chosen in
        // loadNext's order is absent or empty. loadNext returns early under the same conditions.
        if (adSlot != null && adListener != null) {
            if (adSlot.getRty_cn() > 0) {//加载重试次数的队列
                if (AdCacheManager.retryCache.containsKey(adSlot.getSlotId()) == false
                        || AdCacheManager.retryCache.get(adSlot.getSlotId()).size() == 0) {
                    return true;
                }
            } else if (adSlot.isBidding()) {//如果是竞价。这边就用竞价的请求列表
                if (AdCacheManager.biddingQueue.containsKey(adSlot.getSlotId()) == false
                        || AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size() == 0) {
                    return true;
                }
            } else if (AdCacheManager.waterfallCache.containsKey(adSlot.getSlotId()) == false
                    || AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size() == 0) {//非竞价的队列
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Incremented from pool threads in loadNext and onSuccess; read only for logging.
     */
    int awaitCount ;

    /**
     * Two modes. When wfIsBf is true for the slot, rounds are bounded by a per-slot success count.
     * Otherwise, rounds are bounded by how full the cached-ad lists are.
     */
    @Override
    public final void onSuccess() {
        //这边先判断是否有bf
        if (AdTool.getAdTool().getAdxManager().wfIsBf(adSlot.getSlotId())) {
            if(barrier!=null){
                // The slot must already have an entry in successCounts, because sCount+1 unboxes
                // it.
                Integer   sCount = AdCacheManager.successCounts.get(adSlot.getSlotId());
                AdCacheManager.successCounts.put(adSlot.getSlotId(),sCount+1);
                ExecutorServiceFactory.getThreadPool(1).submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            awaitCount++;
                            BLogger.d("UAD_LOG","await2瀑布流缓存成功等待ing "+" slotId:"+adSlot.getSlotId()+"successCount="+AdCacheManager.successCounts.get(adSlot.getSlotId()));
                            // The target is the slot's waterfall request count, doubled when
                            // retries are on. Example: count 2 with rty_cn 1 gives a target of 4.
                            int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());
                            if(adSlot.getRty_cn()>0){//开启了重试逻辑，等待次数翻倍
                                wfReqCount  = wfReqCount+wfReqCount;
                            }
                            // Joins one round while the count has not passed the target. Returns
                            // at once when the count, read after that round, has reached it.
                            // Example: target 4 and count 3 gives one await; if the count is still
                            // 3, the thread goes on to the loop.
                            if(AdCacheManager.successCounts.get(adSlot.getSlotId())<=wfReqCount){
                                barrier.await();
                            }
                            if(AdCacheManager.successCounts.get(adSlot.getSlotId())>=wfReqCount){
                                return;
                            }
                            // The number of further barrier rounds equals the current length of
                            // the active queue, chosen in the same order as loadNext.
                            int length;
                            if(adSlot.getRty_cn()>0) {
                                length = AdCacheManager.retryCache.get(adSlot.getSlotId()).size();
                            }else if(adSlot.isBidding()){
                                length = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size();
                            }else{
                                length = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size();
                            }
                            BLogger.d("UAD_LOG","等待length="+length);
                            // Up to one further round per queued entry, stopping early once the
                            // success count reaches the target. Example: a queue of 2 and a target
                            // of 4 means at most two more awaits.
                            for (int i = 0; i < length; i++) {
                                BLogger.d("UAD_LOG", "线程obj:" + WaterFullScreenVideoAdBackup.this.hashCode() + " 缓存成功等待第 " + i + "次");
                                barrier.await();
                                if(AdCacheManager.successCounts.get(adSlot.getSlotId())>=wfReqCount){
                                    BLogger.d("UAD_LOG", "并发结束");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return;
        }
        // Only reached when wfIsBf is false. The success count is not touched on this path.
        if (barrier != null) {
            ExecutorServiceFactory.getThreadPool(1).submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        awaitCount++;
                        BLogger.d("UAD_LOG","瀑布流缓存成功等待ing "+" slotId:"+adSlot.getSlotId()+"awaitCount="+awaitCount);
                        // Joins one round first, so the cache checks below see any loads finished
                        // in that round.
                        barrier.await();
                        int  wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());
                        BLogger.d("UAD_LOG","瀑布流缓存成功等待ing--> after await "+wfReqCount);

                        //两种缓存都没有未满的队列时直接返回
                        if((AdCacheManager.cachedAds.size()<=0
                                ||!AdCacheManager.cachedAds.containsKey(adSlot.getSlotId())
                                ||AdCacheManager.cachedAds.get(adSlot.getSlotId())==null
                                ||AdCacheManager.cachedAds.get(adSlot.getSlotId()).size()>=wfReqCount)
                                &&(AdCacheManager.cachedBiddingAds.size()<=0
                                ||!AdCacheManager.cachedBiddingAds.containsKey(adSlot.getSlotId())
                                ||AdCacheManager.cachedBiddingAds.get(adSlot.getSlotId())==null
                                ||AdCacheManager.cachedBiddingAds.get(adSlot.getSlotId()).size()>=wfReqCount)){
                            return;
                        }
                        // Reached when at least one of cachedAds or cachedBiddingAds has a list
                        // for the slot shorter than wfReqCount. Example: wfReqCount 3 and a list
                        // of size 1 means three more rounds.
                        for (int i = 0; i < wfReqCount; i++) {
                            BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing " + i + " slotId:"+adSlot.getSlotId());
                            barrier.await();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
