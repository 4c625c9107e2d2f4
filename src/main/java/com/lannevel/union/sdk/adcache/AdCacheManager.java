package com.lannevel.union.sdk.adcache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.LiquidAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.banner.BannerPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.utils.FullComparatorSort;
import com.lannevel.union.sdk.waterfall.DrawVideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;

/**
 * The aggregator's caches and their refills. Each cache is keyed by slot id and kept sorted by cpm,
 * highest first. The preload entry points refill a slot after an ad closed or showed: the reward
 * waterfall (in parallel when the config says so), the third-party bidding requests, and the
 * interstitial, feed, banner and draw waterfalls.
 */
public class AdCacheManager {
    // Waterfall layer queues, consumed head first.
    public static final Map<Long, List<AdSetting.Data.As.Wf.So>> waterfallCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<AdSetting.Data.As.Wf.So>> retryCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<AdSetting.Data.As.Wf.So>> biddingQueue = new ConcurrentHashMap<>();
    public static final Map<Long, List<AdSetting.Data.As.Wf.So>> highCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<AdSetting.Data.As.Wf.So>> otherCache = new ConcurrentHashMap<>();

    // Reward videos: waterfall, non-timed and timed third-party bids, high price, backup.
    public static final Map<Long, List<UnionRewardVideoAd>> rewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> biddingVideoCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> timedBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardCacheBackup = new ConcurrentHashMap<>();
    /** vivo multi-stage bids. */
    public static final List<UnionRewardVideoAd> multiStageCache = new CopyOnWriteArrayList<>();
    /** The candidates of one show, compared by cpm. */
    public static final List<UnionRewardVideoAd> candidateRewardAds = new CopyOnWriteArrayList<>();
    public static final List<UnionRewardVideoAd> pendingRewardList = new CopyOnWriteArrayList<>();

    // Full-screen videos.
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> timedFullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> highPriceFullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> cachedAds = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> cachedBiddingAds = new ConcurrentHashMap<>();

    // Interstitials, feeds, splashes and draw videos.
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedWaterfallCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashWaterfallCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> slotCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawCache = new ConcurrentHashMap<>();

    // Requests in flight, retry and success counts per slot.
    public static final Map<Long, Boolean> retryingMap = new ConcurrentHashMap<>();
    public static final Map<Long, Integer> retryCountMap = new ConcurrentHashMap<>();
    public static final Map<Long, Integer> successCounts = new ConcurrentHashMap<>();
    public static final Map<Long, Integer> attemptCounts = new ConcurrentHashMap<>();
    /** Retry results ("-1" on failure, else the loaded ad's waterfall position) per slot. */
    static final Map<Long, String> retryResults = new ConcurrentHashMap<>();
    static final Map<Long, String> interactionRetryResults = new ConcurrentHashMap<>();
    public static boolean highValueUser;

    private static AdCacheManager instance;

    /** Whether the current loads only fill the caches (no caller waits for them). */
    boolean isPreload;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Long> biddingSlots = new CopyOnWriteArrayList<>();
    /** At the end of a bidding countdown the new bidding requests go out again for the slots last asked. */
    final BiddingRetryController.BiddingRetryCallback retryCallback = () ->
            ExecutorServiceFactory.getThreadPool(1).submit(new NewBiddingRequestTask(this, new ArrayList<>(biddingSlots)));
    private Runnable splashTimeout;

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) instance = new AdCacheManager();
        return instance;
    }

    private static LiquidAdManager adx() {
        return AdTool.getAdTool().getAdxManager();
    }

    /** A splash load gives up after its timeout unless an ad comes first. */
    void startSplashTimeout(long timeout, Runnable onTimeout) {
        cancelSplashTimeout();
        splashTimeout = onTimeout;
        mainHandler.postDelayed(onTimeout, timeout);
    }

    void cancelSplashTimeout() {
        if (splashTimeout != null) mainHandler.removeCallbacks(splashTimeout);
        splashTimeout = null;
    }

    /**
     * Refills the reward and full-screen caches of the slots: their waterfall, sorted, goes into
     * the slot's queue, and as many loads as the config's request count take layers from it (in
     * parallel when the slot's waterfall is parallel). The slots' third-party bids and the waterfalls
     * of the bidding (04) and other (06) scenes go out too.
     */
    public void preLoadWfVideoAd(long type, List<Long> slotIds, boolean isPreload) {
        this.isPreload = isPreload;
        if (adx() == null || slotIds == null) return;
        List<Long> bidding = new ArrayList<>();
        for (Long slotId : slotIds) {
            if (slotId == null) continue;
            List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
            List<AdSetting.Data.As.Wf.Bso> bsoList = adx().getBsoList(slotId);
            if (bsoList != null && !bsoList.isEmpty()) bidding.add(slotId);
            if (wfList == null || wfList.isEmpty() || TextUtils.isEmpty(wfList.get(0).getSi())) continue;
            WaterfallSorter.sortWf(slotId, wfList);
            int reqCount = Math.max(1, adx().getWfReqCount(slotId));
            UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).setReq_count(reqCount)
                    .setSlotType(adx().getWfSlotType(slotId)).build();
            successCounts.putIfAbsent(slotId, 0);
            CacheListener listener = new CacheListener(this, slot);
            if (adx().wfIsBf(slotId)) {
                CyclicBarrier barrier = new CyclicBarrier(reqCount, new BarrierLog(this, slot));
                for (int i = 0; i < reqCount; i++) {
                    ExecutorServiceFactory.getThreadPool(slotId, reqCount)
                            .submit(new FetchWfRewardVideoTask(this, slot, listener, barrier, listener));
                }
            } else {
                ExecutorServiceFactory.getThreadPool(slotId, 1).submit(new FetchWfRewardVideoTask(this, slot, listener, null, listener));
            }
        }
        if (adx().getBiddingSlotId() >= 0) ExecutorServiceFactory.getThreadPool(1).submit(new BiddingRequestTask2(this));
        long otherSlotId = adx().getOtherAdSlotId();
        if (otherSlotId >= 0 && takeFirstInfo(adx().getWfSoList(otherSlotId)) != null) {
            otherCache.put(otherSlotId, WaterfallSorter.sort(adx().getWfSoList(otherSlotId), otherSlotId));
            UnionAdSlot other = new UnionAdSlot.Builder().setSlotId(otherSlotId).setAdCount(1).setReq_count(1).setOtherAD(true)
                    .setSlotType(adx().getWfSlotType(otherSlotId)).build();
            CacheListener listener = new CacheListener(this, other);
            ExecutorServiceFactory.getThreadPool(otherSlotId, 1).submit(new FetchWfRewardVideoTask(this, other, listener, null, listener));
        }
        if (!bidding.isEmpty()) {
            biddingSlots.clear();
            biddingSlots.addAll(bidding);
            ExecutorServiceFactory.getThreadPool(1).submit(new BiddingRequestTask(this, bidding));
            ExecutorServiceFactory.getThreadPool(1).submit(new NewBiddingRequestTask(this, bidding));
        }
    }

    /** Refills the interstitial caches: one bidding request per bid source, and the waterfall's head layer. */
    public void preloadInteractionAdWf(UnionAdSlot slot) {
        if (slot == null || adx() == null) return;
        List<AdSetting.Data.As.Wf.Bso> bsoList = adx().getBsoList(slot.getSlotId());
        for (int i = 0; bsoList != null && i < bsoList.size(); i++) {
            ExecutorServiceFactory.getThreadPool(6).submit(new BiddingInteractionTask(this, slot, bsoList, i));
        }
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slot.getSlotId());
        AdTypeInfo head = takeFirstInfo(WaterfallSorter.sort(wfList, slot.getSlotId()));
        if (head == null || Boolean.TRUE.equals(retryingMap.get(slot.getSlotId()))) return;
        try {
            UnionAdSlot layer = slot.clone();
            layer.setUnitId(head.getUnitId());
            layer.setCpm(head.getCpm());
            layer.setWf_sort(String.valueOf(head.getWf_sort()));
            layer.setValid_time(head.getValid_time());
            layer.setWf_switch("1");
            retryingMap.put(slot.getSlotId(), true);
            loadBiddingInteractionAd(layer, head.getSource(), new InteractionRetryListener(this, layer, slot.getSlotId()), null);
        } catch (CloneNotSupportedException e) {
            BLogger.e("UAD_CP_LOG", "preloadInteractionAdWf error: " + e.getMessage());
        }
    }

    /**
     * Refills the feed caches: one bidding request per bid source (after the unmarked bids are
     * dropped), and the slot's waterfall into feedWaterfallCache.
     */
    public void preloadFeedWf(UnionAdSlot slot) {
        if (slot == null || adx() == null) return;
        List<AdSetting.Data.As.Wf.Bso> bsoList = adx().getBsoList(slot.getSlotId());
        if (bsoList != null && !bsoList.isEmpty()) CacheCleaner.clearUnmarkedFeedCache(slot.getSlotId());
        for (int i = 0; bsoList != null && i < bsoList.size(); i++) {
            ExecutorServiceFactory.getThreadPool(6).submit(new BiddingFeedTask(this, slot, bsoList, i));
        }
        final long slotId = slot.getSlotId();
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
        if (takeFirstInfo(wfList) == null) return;
        try {
            new com.lannevel.union.sdk.waterfall.WaterfallFeedAd(slot.clone(), WaterfallSorter.sort(wfList, slotId),
                    new UnionFeedAd.UnionFeedAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            BLogger.d("UAD_FEED_LOG", "预加载feed瀑布流失败：" + code + " :" + msg);
                        }

                        @Override
                        public void onLoad(List<UnionFeedAd> ads) {
                            if (ads == null) return;
                            addSorted(feedWaterfallCache, slotId, ads, new ComparatorSort());
                        }
                    }).loadNext("");
        } catch (CloneNotSupportedException e) {
            BLogger.e("UAD_FEED_LOG", "preloadFeedWf error: " + e.getMessage());
        }
    }

    /** Refills the banner caches: waterfall and bidding. */
    public void preloadBannerWf(UnionAdSlot slot) {
        if (slot == null) return;
        BannerPreloader.preloadWaterfall(slot);
        BannerPreloader.preloadBidding(slot);
    }

    /** Refills the draw video cache through the draw waterfall. */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        if (slot == null) return;
        final long slotId = slot.getSlotId();
        new DrawVideoAd(slot, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                BLogger.e("UAD_DRAW_LOG", "预加载draw失败 " + code + ":" + msg);
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                if (ads == null) return;
                addSorted(drawCache, slotId, ads, new ComparatorSort());
            }
        }).loadNext("");
    }

    /** Adds loaded ads to the slot's list in the cache, which stays sorted by the order. */
    static <T> void addSorted(Map<Long, List<T>> cache, long slotId, List<? extends T> ads, Comparator<? super T> order) {
        List<T> list = cache.computeIfAbsent(slotId, k -> new CopyOnWriteArrayList<>());
        list.addAll(ads);
        Collections.sort(list, order);
    }

    /** The head layer of a waterfall queue as a load's type info, or null when there is none. */
    static AdTypeInfo takeFirstInfo(List<AdSetting.Data.As.Wf.So> list) {
        if (list == null || list.isEmpty() || list.get(0) == null || TextUtils.isEmpty(list.get(0).getSi())) return null;
        AdSetting.Data.As.Wf.So so = list.get(0);
        AdTypeInfo info = new AdTypeInfo();
        info.setUnitId(so.getSi());
        info.setPlacementId(so.getPi());
        info.setSource(so.getId());
        info.setVideoAdType(so.getVat());
        info.setCpm(so.getCpm());
        info.setRpm(so.getRpm());
        info.setWf_sort(so.getPos());
        info.setValid_time(so.getVt());
        info.setSt(so.getSt());
        return info;
    }

    /** One waterfall load of the slot (its queue is chosen by the slot's retry/bidding/high/other flags). */
    static void loadRewardVideoAd(AdCacheManager manager, UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                  UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1)
                .submit(new FetchWfRewardVideoTask(manager, slot, fullScreenListener, null, rewardListener));
    }

    /** A bidding or high price load of the slot, from its bidding or high price queue. */
    static void loadBiddingAds(AdCacheManager manager, UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                               UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        loadRewardVideoAd(manager, slot, rewardListener, fullScreenListener);
    }

    /** The 04 bidding scene request ended; the next one may go. */
    static void onRequestFinished(AdCacheManager manager) {
        retryingMap.put(adx().getBiddingSlotId(), false);
    }

    /** Starts (or, after a failure, retries) the high price waterfall of the slot. */
    static void cacheHighPriorityAd(AdCacheManager manager, long slotId, boolean isRetry, String cpm) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).setHigh(true).build();
        slot.setCpm(cpm);
        ExecutorServiceFactory.getThreadPool(slotId, 1).submit(new HighPriceRequestTask(manager, slot, slotId, isRetry));
    }

    /** A bid's cpm; a high enough bid also starts the slot's high price waterfall. */
    static void reportBiddingCpm(AdCacheManager manager, long slotId, boolean isRetry, String cpm) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("slotId", String.valueOf(slotId));
        params.put("cpm", String.valueOf(cpm));
        com.lannevel.adx.sdk.tracker.ReportHandler.onEvent("ad_bidding_cpm", params);
        try {
            if (BiddingCacheHelper.checkHighValueUser(cpm)) cacheHighPriorityAd(manager, adx().getHighestSlotId(), isRetry, cpm);
        } catch (NumberFormatException e) {
            BLogger.e("UAD_FIVE", "bidding cpm not a number: " + cpm);
        }
    }

    static void notifyRetryResult(AdCacheManager manager, long slotId, String wfSort) {
        synchronized (manager) {
            retryResults.put(slotId, wfSort);
            manager.notifyAll();
        }
    }

    static void notifyInteractionRetryResult(AdCacheManager manager, long slotId, String wfSort) {
        synchronized (manager) {
            interactionRetryResults.put(slotId, wfSort);
            manager.notifyAll();
        }
    }

    /** A bidding (or waterfall layer) interstitial load by the slot's source. */
    static void loadBiddingInteractionAd(UnionAdSlot slot, String source, UnionInteractionAd.UnionInteractionAdListener listener,
                                         com.lannevel.union.sdk.waterfall.AdChainCallback chain) {
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) GdtAdLoader.loadInteraction(slot, listener, chain, "bidding", true);
        else if ("ssp".equals(source)) BaiduSspAdManager.loadInteractionAd(slot, listener, chain, "bidding", true);
        else if ("ks".equals(source)) KsUnionAdapter.loadInteractionAd(slot, listener, chain, "bidding", true);
        else if (slot.getSlotType() == 1) TtAdLoader.loadInteractionVideo(slot, listener, chain, "bidding", true);
        else TtAdLoader.loadInteractionExpress(slot, listener, chain, "bidding", true);
    }

    /** A bidding feed load by the slot's source. */
    static void loadBiddingFeedAd(UnionAdSlot slot, String source, UnionFeedAd.UnionFeedAdListener listener,
                                  com.lannevel.union.sdk.waterfall.AdChainCallback chain) {
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) GdtAdLoader.loadExpressFeed(slot, listener, chain, "bidding", true);
        else if ("ssp".equals(source)) BaiduSspAdManager.loadFeedAd2(slot, listener, chain, "bidding", true);
        else if ("ks".equals(source)) KsUnionAdapter.loadFeedAd(slot, listener, chain, "bidding", true);
        else if ("adx".equals(source)) LiquidAdLoader.loadFeedAd3(slot, listener, chain);
        else TtAdLoader.loadFeedAd(slot, listener, chain, "bidding", true);
    }

    /** Keeps what a waterfall refill loads: reward videos in rewardCache, full-screen ones in fullScreenCache. */
    static final class CacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
        private final AdCacheManager manager;
        private final UnionAdSlot slot;

        CacheListener(AdCacheManager manager, UnionAdSlot slot) {
            this.manager = manager;
            this.slot = slot;
        }

        /** A failed refill is retried after the config's delay, up to its retry count. */
        @Override
        public void onError(int code, String msg) {
            BLogger.e("UAD_WF_LOG", slot.getSlotId() + " 瀑布流缓存失败 " + code + ":" + msg);
            final long slotId = slot.getSlotId();
            final int maxRetry = adx().getRetryCount(slotId);
            if (maxRetry <= 0) return;
            manager.mainHandler.postDelayed(() -> ExecutorServiceFactory.getThreadPool(slotId, 1)
                    .submit(new RetryRewardTask(manager, slot, slotId, maxRetry)), adx().getRetryDelayTime(slotId));
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            addSorted(rewardCache, slot.getSlotId(), Collections.singletonList(ad), new ComparatorSort());
        }

        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            addSorted(fullScreenCache, slot.getSlotId(), Collections.singletonList(ad), new FullComparatorSort());
        }
    }

    //重试
    static final class RetryRewardTask implements Runnable {
        final AdCacheManager manager;
        final UnionAdSlot slot;
        final long slotKey;
        final int maxRetry;

        RetryRewardTask(AdCacheManager manager, UnionAdSlot slot, long slotKey, int maxRetry) {
            this.manager = manager;
            this.slot = slot;
            this.slotKey = slotKey;
            this.maxRetry = maxRetry;
        }

        @Override
        public final void run() {
            //获取waterfall列表
            List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
            // Retrying only makes sense with a waterfall whose first entry has a source id. A null,
            // empty or blank-headed list ends the run before any retry state is touched.
            if (wfList == null || wfList.size() == 0 || TextUtils.isEmpty(wfList.get(0).getSi())) {
                return;
            }
            //同一slotId同时只执行一次重试
            if (retryingMap.containsKey(slotKey) && retryingMap.get(slotKey) != null && retryingMap.get(slotKey)) {
                BLogger.d("UAD_WF_RETRY_LOG", "重试请求正在执行，return");
                return;
            }
            // The cap is inclusive. With maxRetry 3, attempts 1 to 3 run and the fourth call returns
            // here without changing the count.
            if (retryCountMap.containsKey(slotKey) && retryCountMap.get(slotKey) != null && retryCountMap.get(slotKey) >= maxRetry) {
                BLogger.d("UAD_WF_RETRY_LOG", "重试请求次数超过" + maxRetry + ", return");
                return;
            }
            //置标志为正在重试
            retryingMap.put(slotKey, true);

            // The count grows by one per attempt: absent becomes 1, then 1 becomes 2, and so on. It is
            // never reset here.
            if (!retryCountMap.containsKey(slotKey)) {
                retryCountMap.put(slotKey, 1);
            } else {
                retryCountMap.put(slotKey, retryCountMap.get(slotKey) + 1);
            }
            // The slot carries the current attempt number, so the load and its reports can tell
            // retries apart.
            slot.setRty_cn(retryCountMap.get(slotKey));
            // The waterfall is sorted before loading so the retry walks sources in the sorted order.
            WaterfallSorter.sortWf(slot.getSlotId(), wfList);
            retryCache.put(slot.getSlotId(), WaterfallSorter.sort(wfList, slot.getSlotId()));
            BLogger.d("UAD_WF_RETRY_LOG", "重试 slotId=" + slot.getSlotId() + " 重试次数=" + retryCountMap.get(slotKey) + " wfList.size= " + waterfallCache.get(slot.getSlotId()).size());

            // Both a reward and a full-screen listener are passed. Only the reward callbacks notify
            // retry waiters.
            AdCacheManager.loadRewardVideoAd(manager, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The retrying flag is cleared first so a later run can retry even though this
                    // attempt failed.
                    retryingMap.put(slotKey, false);
                    BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotKey + " 第" + retryCountMap.get(slotKey) + "次重试 缓存激励视频失败: " + message);
                    AdEventReporter.clearSlot(slot);
                    notifyRetryResult(manager, slot.getSlotId(), "-1");
                }

                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    try {
                        retryingMap.put(slotKey, false);
                        AdEventReporter.clearSlot(slot);
                        BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 重试 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort() + " unitId=" + (ad.getAdInfo() == null ? null : ad.getAdInfo().unitId));
                        // The cache list stays sorted by ComparatorSort after each insert.
                        addSorted(rewardCache, slot.getSlotId(), Collections.singletonList(ad), new ComparatorSort());
                        BLogger.d("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试成功 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + rewardCache.get(slot.getSlotId()).size());
                        // Waiters receive the ad's waterfall position on success; the error path sends
                        // "-1".
                        notifyRetryResult(manager, slot.getSlotId(), ad.getWfSort());
                    } catch (Exception e) {
                        BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试 激励视频缓存异常: " + e.getMessage());
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A full-screen failure clears the flag but sends no retry notification.
                    retryingMap.put(slotKey, false);
                    BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试 缓存全屏视频失败: " + message);
                    AdEventReporter.clearSlot(slot);
                }

                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    try {
                        retryingMap.put(slotKey, false);
                        AdEventReporter.clearSlot(slot);
                        BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试 缓存全屏视频成功 cpm=" + ad.getCpm());
                        // Full-screen ads keep their own cache, ordered by FullComparatorSort.
                        addSorted(fullScreenCache, slot.getSlotId(), Collections.singletonList(ad), new FullComparatorSort());
                        BLogger.d("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + fullScreenCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试 wfSoList.size= " + wfList.size());
                    } catch (Exception e) {
                        BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(slotKey) + "次重试 全屏视频缓存异常: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Receives the result of an interstitial retry load for one slot and settles its retry flag and
     * cache.
     */
    static final class InteractionRetryListener implements UnionInteractionAd.UnionInteractionAdListener {
        final AdCacheManager manager;
        final UnionAdSlot slot;
        final long slotKey;

        InteractionRetryListener(AdCacheManager manager, UnionAdSlot slot, long slotKey) {
            this.manager = manager;
            this.slot = slot;
            this.slotKey = slotKey;
        }

        @Override
        public void onError(int code, String message) {
            retryingMap.put(slot.getSlotId(), false);
            BLogger.e("UAD_CP_LOG", "第" + retryCountMap.get(slot.getSlotId()) + "次重试缓存插屏广告失败 " + code + " : " + message);
            AdEventReporter.clearSlot(slot);
            BLogger.d("UAD_CP_LOG", "插屏重试 重试onError...");
            notifyInteractionRetryResult(manager, slot.getSlotId(), "-1");
        }

        @Override
        public void onLoad(List<UnionInteractionAd> ads) {
            retryingMap.put(slotKey, false);
            AdEventReporter.clearSlot(slot);
            BLogger.d("UAD_CP_LOG", "插屏重试缓存插屏广告成功unitId:" + slot.getUnitId() + " cpm:" + slot.getCpm() + " wfSort:" + slot.getWf_sort());
            // A null list ends here after the flag is cleared but before any notification, so waiters
            // are not told of the result.
            if (ads == null) return;
            // Ads are appended to an existing list, which is then resorted. With no list present, the
            // given list itself is stored unsorted.
            if (interactionCache.get(slot.getSlotId()) != null) {
                for (int i = 0; i < ads.size(); i++) {
                    interactionCache.get(slot.getSlotId()).add(ads.get(i));
                }
                Collections.sort(interactionCache.get(slot.getSlotId()), new ComparatorSort());
                BLogger.d("UAD_CP_LOG", "插屏重试重试缓存瀑布流插屏广告成功 size = " + interactionCache.get(slot.getSlotId()).size());
            } else {
                interactionCache.put(slot.getSlotId(), ads);
            }
            BLogger.d("UAD_CP_LOG", "插屏重试 重试onLoad...");
            // This reads ads.get(0), so an empty list throws at this point.
            notifyInteractionRetryResult(manager, slot.getSlotId(), ads.get(0).getWfSort());
        }
    }

    // 发起bidding插屏请求并缓存结果
    static final class BiddingInteractionTask implements Runnable {
        final AdCacheManager manager;
        final UnionAdSlot baseSlot;
        final List bsoList;
        final int index;

        BiddingInteractionTask(AdCacheManager manager, UnionAdSlot slot, List bsoList, int index) {
            this.manager = manager;
            baseSlot = slot;
            this.bsoList = bsoList;
            this.index = index;
        }

        @Override
        public final void run() {
            try {
                // The clone carries this bidder's fields, so the shared slot is never changed and
                // parallel bidders do not overwrite each other.
                UnionAdSlot slot = baseSlot.clone();
                BLogger.d("UAD_LOG", "发起第三方bidding插屏竞价请求:unitId=" + ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getSi());

                BiddingInteractionListener listener = new BiddingInteractionListener(this, slot);

                // "2" marks the request as bidding rather than waterfall.
                slot.setWf_switch("2");
                String adSource = ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getId();
                String unitId = ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getSi();
                slot.setValid_time(((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getVt());
                slot.setUnitId(unitId);
                // Slot reporting for this source is cleared only when the interstitial cache already
                // holds ads.
                List<UnionInteractionAd> ads = interactionCache.get(slot.getSlotId());
                if (ads != null && ads.size() > 0) {
                    AdEventReporter.clearSlot(slot, adSource);
                }

                // This loads the bidding request for the source at index in the bso list. The
                // listener writes into biddingInteractionCache.
                loadBiddingInteractionAd(slot, adSource, listener, null);
            } catch (CloneNotSupportedException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Adds bidding interstitial results to a cache kept apart from the waterfall interstitial cache.
     */
    static final class BiddingInteractionListener implements UnionInteractionAd.UnionInteractionAdListener {
        final BiddingInteractionTask task;
        final UnionAdSlot slot;

        BiddingInteractionListener(BiddingInteractionTask task, UnionAdSlot slot) {
            this.task = task;
            this.slot = slot;
        }

        @Override
        public void onError(int code, String message) {
            BLogger.e("UAD_LOG", "缓存bidding插屏广告失败 " + code + " : " + message);
        }

        @Override
        public void onLoad(List<UnionInteractionAd> ad) {
            // With no list present, the callback's list is stored as is. Later loads then add into
            // that same list.
            if (interBiddingCache.get(slot.getSlotId()) != null) {
                interBiddingCache.get(slot.getSlotId()).addAll(ad);
            } else {
                interBiddingCache.put(slot.getSlotId(), ad);
            }
            // The list is sorted after every load, whichever branch ran, so readers see it ordered by
            // ComparatorSort.
            Collections.sort(interBiddingCache.get(slot.getSlotId()), new ComparatorSort());

            BLogger.d("UAD_LOG", "缓存bidding插屏广告成功 size = " + interBiddingCache.get(slot.getSlotId()).size());
        }
    }

    static final class BiddingFeedTask implements Runnable {
        final AdCacheManager manager;
        final UnionAdSlot baseSlot;
        final List bsoList;
        final int index;

        BiddingFeedTask(AdCacheManager manager, UnionAdSlot slot, List bsoList, int index) {
            this.manager = manager;
            baseSlot = slot;
            this.bsoList = bsoList;
            this.index = index;
        }

        @Override
        public final void run() {
            try {
                // Each bidder works on its own clone, so its unit id and valid time do not leak into
                // the shared slot.
                UnionAdSlot slot = baseSlot.clone();
                BiddingFeedListener listener = new BiddingFeedListener(this, slot);

                // "2" marks this as a bidding request.
                slot.setWf_switch("2");
                String adSource = ((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getId();
                slot.setValid_time(((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getVt());
                slot.setUnitId(((AdSetting.Data.As.Wf.Bso) bsoList.get(index)).getSi());
                // The start time is taken just before the load so the fetch duration covers only this
                // request.
                slot.setStartFetchTime(System.currentTimeMillis());

                // Errors are only logged by the listener, and this runnable itself never retries.
                loadBiddingFeedAd(slot, adSource, listener, null);
            } catch (CloneNotSupportedException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Adds bidding feed results to the same feedCache that other feed loads use.
     */
    static final class BiddingFeedListener implements UnionFeedAd.UnionFeedAdListener {
        final BiddingFeedTask task;
        final UnionAdSlot slot;

        BiddingFeedListener(BiddingFeedTask task, UnionAdSlot slot) {
            this.task = task;
            this.slot = slot;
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
                if (feedCache.get(slot.getSlotId()) != null) {
                    feedCache.get(slot.getSlotId()).addAll(ads);
                } else {
                    feedCache.put(slot.getSlotId(), ads);
                }
                // An exception here, such as one from a null ads list, is ignored, so a failed add
                // leaves the cache unchanged.
                Collections.sort(feedCache.get(slot.getSlotId()), new ComparatorSort());
                BLogger.d("UAD_FEED_LOG", "预加载feed bidding缓存成功，队列大小：" + feedCache.get(slot.getSlotId()).size());
            } catch (Exception e) {
            }
        }
    }

    static final class BarrierLog implements Runnable {
        final AdCacheManager manager;
        final UnionAdSlot slot;
        /**
         * The counter is per instance and is not synchronized. It is correct only while one thread
         * runs this task at a time.
         */
        int count = 0;

        BarrierLog(AdCacheManager manager, UnionAdSlot slot) {
            this.manager = manager;
            this.slot = slot;
        }

        @Override
        public void run() {
            // Each run logs the current count and then increments it, so the first run reports 0.
            BLogger.d("UAD_WF_LOG", Thread.currentThread().getName() + " " + slot.getSlotId() + " 完成" + count++ + "次任务");
        }
    }
}
