/*
 * Loads reward video ads for one slot by walking a per-slot queue of ad sources held in
 * AdCacheManager, one entry per request. loadNext picks the queue by a fixed order of slot flags
 * (retry, bidding, high, other, waterfall), removes its head entry under a class-wide lock, copies
 * that entry's settings into the shared UnionAdSlot, and requestAd hands the slot to the loader
 * named by the entry's id. Loaders get this object as their AdChainCallback, and onError and
 * loadSdkAd both go back into loadNext for the next entry. onSuccess requests nothing itself; it
 * parks pool threads on the shared CyclicBarrier until enough ads are counted or cached. Every
 * request and wait runs on the slot's thread pool from ExecutorServiceFactory.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdHelper;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.LiquidAdLoader;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;

/**
 * One waterfall run for one slot; the queues it drains are static maps in AdCacheManager keyed by
 * slot id, so instances for the same slot compete for the same entries.
 */
public class WaterfallRewardVideoAdBackup implements AdChainCallback {
    /**
     * Mutated in place before each request (ad count, sort, switch, valid time, cpm, placement,
     * unit and app id), so after a pick it carries that entry's values.
     */
    private UnionAdSlot adSlot;
    private UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    /**
     * Incremented once per entry taken from any queue; the constructor sets it to 0.
     */
    private int requestCount;
    /**
     * Bound to the main looper; requestAd creates it again if it is null.
     */
    private Handler mainHandler;
    /**
     * Passed unchanged to every loader call in requestAd.
     */
    private boolean isPreload;
    /**
     * Supplied by the caller and may be null; when null, onSuccess submits nothing and loadNext
     * requests without waiting.
     */
    CyclicBarrier barrier;
    /**
     * Incremented on pool threads before a wait; within this class it only feeds log output.
     */
    int awaitCount;
    private final Object lock = new Object();

    /**
     * Stores the arguments and creates the main-looper handler. Any exception is swallowed, so a
     * failure part way leaves the later fields null; with adSlot or listener null, loadNext
     * returns at once and isExhausted reports true.
     */
    public WaterfallRewardVideoAdBackup(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isPreload,
                                        CyclicBarrier cb) {
        requestCount = 0; //默认重置为0
        try {
            this.isPreload = isPreload;
            this.listener = listener;
            mainHandler = new Handler(Looper.getMainLooper());
            this.barrier = cb;
            this.adSlot = adSlot;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + hashCode() + "size=" + adSlot.getReq_count());
        } catch (Exception e) {
        }
    }

    /**
     * Called when a load succeeds. Which waiting scheme runs depends on wfIsBf for the slot: the
     * first counts successes in AdCacheManager.successCounts, the second checks the sizes of the
     * cached ad lists.
     */
    @Override
    public void onSuccess() {
        if (AdTool.getAdTool().getAdxManager().wfIsBf(adSlot.getSlotId())) {
            if (barrier != null) {
                // Precondition: successCounts must already hold a value for this slot, because the
                // stored value is unboxed before one is added.
                AdCacheManager.successCounts.put(adSlot.getSlotId(), AdCacheManager.successCounts.get(adSlot.getSlotId()) + 1);
                //并行
                ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), adSlot.getReq_count()).submit(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            awaitCount++;
                            BLogger.d("UAD_LOG", "await2瀑布流缓存成功等待ing  slotId:" + adSlot.getSlotId() + "successCount=" + AdCacheManager.successCounts.get(adSlot.getSlotId()));
                            // Target number of successes for the slot, read fresh from the adx
                            // manager on each run.
                            int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());

                            //有重试
                            if (adSlot.getRty_cn() > 0) {
                                // With any retry count above zero the target doubles, whatever
                                // rty_cn is: a request count of 3 becomes 6.
                                wfReqCount += wfReqCount;
                            }


                            // At or below the target the thread waits one round for the other
                            // parties. At exactly the target it still waits once, and the next
                            // check then returns.
                            if (AdCacheManager.successCounts.get(adSlot.getSlotId()) <= wfReqCount) {
                                barrier.await();
                            }

                            // At or past the target, no further rounds are waited.
                            if (AdCacheManager.successCounts.get(adSlot.getSlotId()) >= wfReqCount) {
                                return;
                            }


                            // The number of extra rounds follows the list the slot draws from.
                            // The branch order is the same as in loadNext; any remaining slot
                            // uses the waterfall list.
                            int len;

                            //有重试
                            if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {
                                len = AdCacheManager.retryCache.get(adSlot.getSlotId()).size();
                            } else if (adSlot.isBidding()) {
                                len = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size();
                            } else if (adSlot.isHigh()) {
                                len = AdCacheManager.highCache.get(adSlot.getSlotId()).size();
                            } else if (adSlot.isOtherAD()) {
                                len = AdCacheManager.otherCache.get(adSlot.getSlotId()).size();
                            } else {
                                len = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size();
                            }
                            // len is read once; entries taken by other threads later do not
                            // shorten this loop.
                            BLogger.d("UAD_LOG", "等待length=" + String.valueOf(len));

                            // At most one round per entry that was queued when len was read, e.g.
                            // 4 entries give up to 4 awaits. The count is read again after each
                            // round because other threads raise it, and the loop leaves as soon as
                            // the target is met.
                            for (int i = 0; i < len; i++) {
                                BLogger.d("UAD_LOG", "线程obj:" + WaterfallRewardVideoAdBackup.this.hashCode() + " 缓存成功等待第 " + i + "次");
                                barrier.await();
                                if (AdCacheManager.successCounts.get(adSlot.getSlotId()) >= wfReqCount) {  //缓存数量满足了 并行结束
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


        // Second scheme: always wait one round first, then decide from the sizes of rewardCache
        // and rewardCacheBackup for this slot.
        if (barrier != null) {
            ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), adSlot.getReq_count()).submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        awaitCount++;
                        BLogger.d("UAD_LOG", "await1瀑布流缓存成功等待ing  slotId:" + adSlot.getSlotId() + "awaitCount=" + awaitCount);
                        //等待
                        barrier.await();
                        int wfReqCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());
                        BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing--> after await " + wfReqCount);
                        // Returns when both caches are done: each is an empty map, has no key or a
                        // null list for the slot, or already holds wfReqCount ads or more. With
                        // wfReqCount 3 and a rewardCache list of 1, the thread goes on waiting.
                        if ((AdCacheManager.rewardCache.size() <= 0 || !AdCacheManager.rewardCache.containsKey(adSlot.getSlotId()) || AdCacheManager.rewardCache.get(adSlot.getSlotId()) == null || AdCacheManager.rewardCache.get(adSlot.getSlotId()).size() >= wfReqCount) && (AdCacheManager.rewardCacheBackup.size() <= 0 || !AdCacheManager.rewardCacheBackup.containsKey(adSlot.getSlotId()) || AdCacheManager.rewardCacheBackup.get(adSlot.getSlotId()) == null || AdCacheManager.rewardCacheBackup.get(adSlot.getSlotId()).size() >= wfReqCount)) {
                            return;
                        }
                        // Then waits exactly wfReqCount more rounds with no early exit, e.g. 3
                        // rounds for a count of 3, unless the barrier fails.
                        for (int i = 0; i < wfReqCount; i++) {//最多等待 wfReqCount 次
                            BLogger.d("UAD_LOG", "瀑布流缓存成功等待ing " + i + " slotId:" + adSlot.getSlotId());
                            barrier.await();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * A failed load moves straight on to the next queue entry; the tag is passed through
     * unchanged.
     */
    @Override
    public void onError(String tag) {
        loadNext(tag);
    }


    /**
     * Takes the next entry from the queue chosen by the slot's flags and requests it on the slot's
     * pool. The first matching flag wins: rty_cn > 0 selects retryCache unless the slot is
     * other-AD, which then uses otherCache even with retries; after that come bidding, high,
     * other, and waterfall last. isExhausted and onSuccess use the same order, and all three must
     * change together or a slot would test one queue and drain another.
     */
    @Override
    public void loadNext(final String tag) {
        // Nothing is submitted without a slot and a listener.
        if (null == adSlot || null == listener) {
            return;
        }

        // Checked before a task is submitted: a null or empty queue ends the chain here, and the
        // listener is not called.
        if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {  //重试取值特殊处理
            if (AdCacheManager.retryCache.get(adSlot.getSlotId()) == null || AdCacheManager.retryCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        } else if (adSlot.isBidding()) {
            if (AdCacheManager.biddingQueue.get(adSlot.getSlotId()) == null || AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        } else if (adSlot.isHigh()) {
            if (AdCacheManager.highCache.get(adSlot.getSlotId()) == null || AdCacheManager.highCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        } else if (adSlot.isOtherAD()) {
            if (AdCacheManager.otherCache.get(adSlot.getSlotId()) == null || AdCacheManager.otherCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        } else {
            if (AdCacheManager.waterfallCache.get(adSlot.getSlotId()) == null || AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size() == 0) {
                return;
            }
        }
        ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), adSlot.getReq_count()).submit(new Runnable() {
            @Override
            public void run() {

                // With a barrier set, each request waits until the barrier's full party count has
                // arrived, so requests for the slot start in batches. A failed await is printed
                // and the request still goes ahead.
                if (barrier != null) {
                    try {
                        BLogger.e("UAD_LOG", Thread.currentThread().getName() + "：" + adSlot.getSlotId() + " cyclicBarrier obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                        awaitCount++;
                        BLogger.e("UAD_LOG", "awaitCount=" + awaitCount);

                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String id = null;
                String unitId = null;
                // The lock is the class object, shared by every instance, so two threads never
                // take the same head entry. The queue is checked again inside the lock because
                // another thread may have emptied it since the check outside.
                synchronized (WaterfallRewardVideoAdBackup.class) {
                    if (isExhausted()) {
                        return;
                    }

                    String placementId = null;
                    // Each branch reads the head entry, copies its fields into the slot and
                    // removes it last, so the entry is used once; every read before the removal
                    // relies on get(0) still being that entry.
                    if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {  //有重试，就用重试的
                        id = AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_WF_RETRY_LOG", "瀑布流重试请求长度： " + AdCacheManager.retryCache.get(adSlot.getSlotId()).size());
                        ++requestCount;
                        BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                        // Each request asks for a single ad, and wf_switch is set to "1" on every
                        // pick.
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getVt());

                        adSlot.setCpm(AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        // rpm is copied only for adx or ctest ids, matched ignoring case, whose
                        // rpm is neither empty nor "0"; otherwise the slot keeps its earlier rpm.
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getRpm())) {
                            adSlot.setRpm(AdCacheManager.retryCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        AdCacheManager.retryCache.get(adSlot.getSlotId()).remove(0);

                    } else if (adSlot.isBidding()) {  //第四场景竞价请求
                        id = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getId();
                        unitId = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_FOUR", "瀑布流04场景请求列表长度： " + AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size());
                        ++requestCount;
                        BLogger.d("UAD_FOUR", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getVt());

                        adSlot.setCpm(AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getRpm())) {
                            adSlot.setRpm(AdCacheManager.biddingQueue.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        AdCacheManager.biddingQueue.get(adSlot.getSlotId()).remove(0);

                    } else if (adSlot.isHigh()) {  //第五场景的高价请求
                        id = AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_FIVE_RETRY", "瀑布流05场景请求列表长度： " + AdCacheManager.highCache.get(adSlot.getSlotId()).size());
                        ++requestCount;
                        BLogger.d("UAD_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getVt());

                        adSlot.setCpm(AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getRpm())) {
                            adSlot.setRpm(AdCacheManager.highCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        AdCacheManager.highCache.get(adSlot.getSlotId()).remove(0);
                    } else if (adSlot.isOtherAD()) {  //第六场景
                        id = AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_THIRD", ((adSlot.getRty_cn() > 0) ? "重试 " : "") + "06场景瀑布流请求列表长度： " + AdCacheManager.otherCache.get(adSlot.getSlotId()).size());
                        ++requestCount;
                        BLogger.d("UAD_THIRD", Thread.currentThread().getName() + " 06场景瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getVt());

                        adSlot.setCpm(AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getRpm())) {
                            adSlot.setRpm(AdCacheManager.otherCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        AdCacheManager.otherCache.get(adSlot.getSlotId()).remove(0);
                    } else {
                        id = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getId();
                        unitId = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getSi();
                        placementId = AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getPi();
                        BLogger.d("UAD_WF_LOG", "瀑布流串行请求列表长度： " + AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size());
                        ++requestCount;
                        BLogger.d("UAD_WF_LOG", Thread.currentThread().getName() + " 瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + id + " unitId:" + unitId + " sort:" + AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getPos() + " obj:" + WaterfallRewardVideoAdBackup.this.hashCode());
                        adSlot.setAdCount(1);
                        adSlot.setWf_sort(AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getPos() + "");
                        adSlot.setWf_switch("1");
                        adSlot.setValid_time(AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getVt());

                        adSlot.setCpm(AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getCpm());
                        adSlot.setPlacementId(placementId);
                        if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id)) && !"0".equals(AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getRpm()) && !TextUtils.isEmpty(AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getRpm())) {
                            adSlot.setRpm(AdCacheManager.waterfallCache.get(adSlot.getSlotId()).get(0).getRpm());
                        }
                        AdCacheManager.waterfallCache.get(adSlot.getSlotId()).remove(0);
                    }
                }

                // Runs outside the lock on the pool thread, with the id and unit id copied from
                // the removed entry, so other threads can take entries while this one loads.
                requestAd(id, unitId, tag);
            }
        });
    }

    /**
     * Sets the unit id and dispatches on the source id using case-sensitive equals, fetching that
     * source's app id from AdUnionTool just before each loader call. ctest shares the adx app id
     * and loader, and only that loader also receives the id. Each loader gets this instance as its
     * callback, plus the preload flag.
     */
    private void requestAd(String id, String unitId, String tag) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        adSlot.setUnitId(unitId);
        // Any id not matched below, including tt itself, null, or an id differing only in case
        // such as "ADX", falls through to the tt loader.
        if (!"tt".equals(id)) {
            if ("gdt".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                GdtAdLoader.loadRewardVideo(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("ssp".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                BaiduSspAdManager.loadRewardVideoAd(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("ks".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                KsUnionAdapter.loadRewardVideoAd2(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("vv".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                VivoAdLoader.loadRewardVideo(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("op".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                OppoRewardVideoHelper.loadRewardVideoAd(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("hw".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                HuaweiAdHelper.loadRewardVideoAd(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("pdd".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("pdd"));
                PddRewardVideoAdapter.loadRewardVideo(adSlot, listener, this, tag, isPreload);
                return;
            }
            if ("adx".equals(id) || "ctest".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                LiquidAdLoader.loadRewardVideoAd3(adSlot, id, listener, this, isPreload);
                return;
            }
        }
        //未匹配的来源按 tt 加载
        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
        TtAdLoader.loadRewardVideo(adSlot, listener, this, tag, isPreload);
    }


    /**
     * The sdk argument is ignored; the next entry is taken exactly as on error.
     */
    @Override
    public void loadSdkAd(final String sdk, final String tag) {
        loadNext(tag);
    }

    /**
     * Left empty: reward events get no handling in this class.
     */
    @Override
    public void onReward(List<String> trackers, UnionRewardVideoAd at) {

    }

    /**
     * True when adSlot or listener is null, or when the queue selected by the same flag order has
     * no key for the slot or is empty. loadNext calls it inside the class lock, so its answer
     * holds for the pick that follows.
     */
    @Override
    public boolean isExhausted() {
        if (null == adSlot || null == listener) {
            return true;
        }
        if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {  //重试取值特殊处理
            if (!AdCacheManager.retryCache.containsKey(adSlot.getSlotId()) || AdCacheManager.retryCache.get(adSlot.getSlotId()).size() == 0) {
                return true;
            }

        } else if (adSlot.isBidding()) {
            if (!AdCacheManager.biddingQueue.containsKey(adSlot.getSlotId()) || AdCacheManager.biddingQueue.get(adSlot.getSlotId()).size() == 0) {
                return true;
            }
        } else if (adSlot.isHigh()) {
            if (!AdCacheManager.highCache.containsKey(adSlot.getSlotId()) || AdCacheManager.highCache.get(adSlot.getSlotId()).size() == 0) {
                return true;
            }
        } else if (adSlot.isOtherAD()) {  //第六场景的请求
            if (!AdCacheManager.otherCache.containsKey(adSlot.getSlotId()) || AdCacheManager.otherCache.get(adSlot.getSlotId()).size() == 0) {
                return true;
            }
        } else {
            if (!AdCacheManager.waterfallCache.containsKey(adSlot.getSlotId()) || AdCacheManager.waterfallCache.get(adSlot.getSlotId()).size() == 0) {
                return true;
            }
        }

        // The selected queue still holds at least one entry.
        return false;
    }
}
