package com.lannevel.union.sdk.adcache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.banner.BannerPreloader;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.waterfall.BannerFallbackLoader;
import com.lannevel.union.sdk.waterfall.DrawVideoAd;
import com.lannevel.union.sdk.waterfall.DrawVideoFallbackLoader;
import com.lannevel.union.sdk.waterfall.FeedAd;
import com.lannevel.union.sdk.waterfall.FullScreenChain;
import com.lannevel.union.sdk.waterfall.InteractionAdLoader;
import com.lannevel.union.sdk.waterfall.InteractionChain;
import com.lannevel.union.sdk.waterfall.RewardVideoFallbackLoader;
import com.lannevel.union.sdk.waterfall.SplashAd2;
import com.lannevel.union.sdk.waterfall.SplashChain;
import com.lannevel.union.sdk.waterfall.WaterBannerAd;
import com.lannevel.union.sdk.waterfall.WaterfallFeedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's loads of splash, interstitial, banner, feed and draw video ads. Each serves the best
 * cached ad of the slot (AdSelector); without one it loads through the slot's waterfall (the list
 * walkers) or, when the config has none, from tt with the cross fallback chain (tt, then gdt).
 * Reward and full-screen videos come from the caches that preLoadWfVideoAd fills, else from the
 * slot's own source with the exchange's backup list.
 */
public final class AdFormatLoader {
    /** Error code of a splash load that got no ad before its timeout. */
    public static final int SPLASH_TIMEOUT = -1;

    private AdFormatLoader() {
    }

    private static LiquidAdManager adx() {
        return AdTool.getAdTool().getAdxManager();
    }

    private static boolean hasLayers(List<AdSetting.Data.As.Wf.So> wfList) {
        return wfList != null && !wfList.isEmpty() && !TextUtils.isEmpty(wfList.get(0).getSi());
    }

    /**
     * Without a waterfall a slot loads from tt first, with the cross fallback chain that moves to
     * gdt once when tt fails.
     */
    private static UnionAdSlot firstTt(UnionAdSlot slot) {
        slot.setAdCount(1);
        slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
        slot.setUnitId(adx().getAdUnitId(slot.getSlotId(), "tt"));
        return slot;
    }

    private static <T> List<T> one(T ad) {
        return new ArrayList<>(Collections.singletonList(ad));
    }

    /**
     * Loads a splash ad of the slot. The slot's waterfall (SplashChain; without one, tt with
     * SplashAd2 as its fallback) and its bids load into the splash caches; when all have answered, the
     * best cached ad goes to the listener (SplashLoadTask). An ad already cached goes at once. With
     * isPreload the loads only fill the caches and the bids are told the result (callback mode).
     * Without an ad before the timeout the listener gets SPLASH_TIMEOUT.
     */
    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout,
                                    boolean isPreload) {
        if (slot == null || adx() == null) return;
        final AdCacheManager manager = AdCacheManager.getInstance();
        manager.isPreload = isPreload;
        final long slotId = slot.getSlotId();
        AdCacheManager.splashBiddingCache.putIfAbsent(slotId, new CopyOnWriteArrayList<>());
        final SplashLoad load = new SplashLoad(manager, slotId, listener, isPreload);
        if (!isPreload) {
            manager.startSplashTimeout(timeout, () -> load.onError(SPLASH_TIMEOUT, "开屏广告加载超时"));
            if (BiddingCacheHelper.hasValidNativeCache(slotId) || BiddingCacheHelper.hasValidCachedAdsFor(slotId)) {
                load.pick();
                return;
            }
        }
        List<AdSetting.Data.As.Wf.Bso> bsoList = adx().getBsoList(slotId);
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
        load.pending.set(1 + (bsoList == null ? 0 : bsoList.size()));
        for (int i = 0; bsoList != null && i < bsoList.size(); i++) {
            final AdSetting.Data.As.Wf.Bso bso = bsoList.get(i);
            try {
                final UnionAdSlot bid = slot.clone();
                bid.setWf_switch("2");
                bid.setUnitId(bso.getSi());
                bid.setValid_time(bso.getVt());
                bid.setStartFetchTime(System.currentTimeMillis());
                manager.mainHandler.post(() -> loadBiddingSplashAd(bid, bso.getId(),
                        load.into(AdCacheManager.splashBiddingCache), timeout));
            } catch (CloneNotSupportedException e) {
                load.answered();
            }
        }
        UnionSplashAd.UnionSplashAdListener wfListener = load.into(AdCacheManager.splashWaterfallCache);
        if (hasLayers(wfList)) new SplashChain(slot, WaterfallSorter.sort(wfList, slotId), wfListener, timeout).loadNext("");
        else TtAdLoader.loadSplash(firstTt(slot), wfListener, new SplashAd2(slot, wfListener, timeout), "", timeout, false);
    }

    /** A bidding splash load by the bid's source. */
    static void loadBiddingSplashAd(UnionAdSlot slot, String source, UnionSplashAd.UnionSplashAdListener listener,
                                    long timeout) {
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) GdtAdLoader.loadSplash(slot, listener, null, "bidding", timeout, true);
        else if ("ks".equals(source)) KsUnionAdapter.loadSplashAd(slot, listener, null, "bidding", true);
        else if ("vv".equals(source)) VivoAdLoader.loadSplash(slot, listener, null, "bidding", timeout, true);
        else if ("ssp".equals(source)) BaiduSspAdManager.loadSplashAd(slot, listener, null, "bidding", timeout, true);
        else TtAdLoader.loadSplash(slot, listener, null, "bidding", timeout, true);
    }

    /** An interstitial of the slot: the best cached one, else through InteractionAdLoader or InteractionChain. */
    public static void loadInteractionAd(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        if (slot == null || listener == null || adx() == null) return;
        long slotId = slot.getSlotId();
        AdCacheManager.interactionCache.putIfAbsent(slotId, new CopyOnWriteArrayList<>());
        UnionInteractionAd ad = AdSelector.pollInteractionAd(slotId);
        if (ad != null) {
            listener.onLoad(one(ad));
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
        if (hasLayers(wfList)) new InteractionAdLoader(slot, WaterfallSorter.sort(wfList, slotId), listener).loadNext("");
        else {
            firstTt(slot).setSlotType(adx().getSlotType(slotId, "tt"));
            if (slot.getSlotType() == 1) TtAdLoader.loadInteractionVideo(slot, listener, new InteractionChain(slot, listener), "", false);
            else TtAdLoader.loadInteractionExpress(slot, listener, new InteractionChain(slot, listener), "", false);
        }
    }

    /** A feed ad of the slot: the best cached one, else through WaterfallFeedAd or FeedAd. */
    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        if (slot == null || listener == null || adx() == null) return;
        long slotId = slot.getSlotId();
        AdCacheManager.feedWaterfallCache.putIfAbsent(slotId, new CopyOnWriteArrayList<>());
        UnionFeedAd ad = AdSelector.pollFeedAd(slotId);
        if (ad != null) {
            listener.onLoad(one(ad));
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
        if (hasLayers(wfList)) new WaterfallFeedAd(slot, WaterfallSorter.sort(wfList, slotId), listener).loadNext("");
        else TtAdLoader.loadFeedAd(firstTt(slot), listener, new FeedAd(slot, listener), "", false);
    }

    /** A banner of the slot: the best cached one, else through BannerFallbackLoader or WaterBannerAd. */
    public static void loadBannerAd(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener) {
        if (slot == null || listener == null || adx() == null) return;
        long slotId = slot.getSlotId();
        BannerPreloader.waterfallCache.putIfAbsent(slotId, new CopyOnWriteArrayList<>());
        UnionBannerAd ad = AdSelector.pollBannerAd(slotId);
        if (ad != null) {
            listener.onLoad(one(ad));
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
        if (hasLayers(wfList)) new BannerFallbackLoader(slot, WaterfallSorter.sort(wfList, slotId), listener).loadNext("");
        else TtAdLoader.loadBannerExpress(firstTt(slot), listener, new WaterBannerAd(slot, listener), "", false);
    }

    /** A draw video ad of the slot: the first valid cached one, else through DrawVideoFallbackLoader or DrawVideoAd. */
    public static void loadDrawVideoAd(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (slot == null || listener == null || adx() == null) return;
        long slotId = slot.getSlotId();
        List<UnionDrawVideoAd> cached = AdCacheManager.drawCache.get(slotId);
        while (cached != null && !cached.isEmpty()) {
            UnionDrawVideoAd ad = cached.remove(0);
            if (ad.isValid()) {
                listener.onLoad(one(ad));
                return;
            }
        }
        List<AdSetting.Data.As.Wf.So> wfList = adx().getWfSoList(slotId);
        if (hasLayers(wfList)) new DrawVideoFallbackLoader(slot, WaterfallSorter.sort(wfList, slotId), listener).loadNext("");
        else new DrawVideoAd(slot, listener).loadNext("");
    }

    /**
     * A reward video of the slot: the best cached one of the slot and the 04, 05 and 06 scenes,
     * weighed against the bids (AdSelector) and taken out of its cache; else a bid AdShowSelector
     * serves; else a load from the slot's source with RewardVideoFallbackLoader.
     */
    public static void loadRewardVideoAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        if (slot == null || listener == null || adx() == null) return;
        long slotId = slot.getSlotId();
        BiddingCacheHelper.hasValidRewardCache(slotId); // drops the slot's expired ads
        UnionRewardVideoAd ad = AdShowSelector.pickRewardVideoAd(slotId);
        if (ad != null) {
            ad = AdSelector.selectRewardVideoAd(slotId, ad);
            long cacheSlotId = ad.getAdInfo().slotId;
            if (cacheSlotId == adx().getHighestSlotId()) CacheCleaner.removeRewardAdFromPriorityQueue(ad, slotId, cacheSlotId);
            else if (cacheSlotId == adx().getBiddingSlotId()) CacheCleaner.removeRewardAdFromQueue(ad, slotId);
            else CacheCleaner.removeNewBiddingRewardAd(ad, slotId);
            listener.onLoad(ad);
        } else if (!AdShowSelector.showRewardVideoAd(slot, listener)) {
            AdLoader.loadAd(slot, adx().chooseAdTypeInfo(slotId), listener,
                    new RewardVideoFallbackLoader(slot, String.valueOf(slotId), listener), false);
        }
    }

    /**
     * A full-screen video of the slot: its cached one, or the bidding scene's when that pays more,
     * taken out of its cache; else one AdShowSelector serves; else a load from the slot's source
     * with FullScreenChain.
     */
    public static void loadFullScreenVideoAd(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        if (slot == null || listener == null || adx() == null) return;
        long slotId = slot.getSlotId();
        if (BiddingCacheHelper.hasValidFullScreenCache(slotId)) {
            UnionFullScreenVideoAd ad = AdShowSelector.pickFullScreenAd(slotId);
            CacheCleaner.removeFullScreenAdFromQueue(ad, slotId);
            listener.onLoad(ad);
        } else if (!AdShowSelector.showFullScreenAd(slot, listener)) {
            AdLoader.loadAd(slot, adx().chooseAdTypeInfo(slotId), listener,
                    new FullScreenChain(slot, String.valueOf(slotId), listener), false);
        }
    }

    /**
     * One splash load: it keeps what its requests load in the splash caches, counts their answers
     * and ends with the pick, an error or the timeout. Only the first end reaches the host.
     */
    static final class SplashLoad implements UnionSplashAd.UnionSplashAdListener {
        final AdCacheManager manager;
        final long slotId;
        final UnionSplashAd.UnionSplashAdListener listener;
        final boolean preload;
        final AtomicInteger pending = new AtomicInteger(1);
        final AtomicBoolean done = new AtomicBoolean();
        volatile int lastCode;
        volatile String lastMsg;

        SplashLoad(AdCacheManager manager, long slotId, UnionSplashAd.UnionSplashAdListener listener, boolean preload) {
            this.manager = manager;
            this.slotId = slotId;
            this.listener = listener;
            this.preload = preload;
        }

        UnionSplashAd.UnionSplashAdListener into(final Map<Long, List<UnionSplashAd>> cache) {
            return new UnionSplashAd.UnionSplashAdListener() {
                @Override
                public void onError(int code, String msg) {
                    lastCode = code;
                    lastMsg = msg;
                    answered();
                }

                @Override
                public void onLoad(UnionSplashAd ad) {
                    AdCacheManager.addSorted(cache, slotId, Collections.singletonList(ad), new ComparatorSort());
                    answered();
                }

                @Override
                public boolean isSupportZoomOut() {
                    return SplashLoad.this.isSupportZoomOut();
                }

                @Override
                public void onZoomOut() {
                    SplashLoad.this.onZoomOut();
                }
            };
        }

        void answered() {
            if (pending.decrementAndGet() == 0) pick();
        }

        void pick() {
            if (done.get()) return;
            boolean cached = BiddingCacheHelper.hasValidNativeCache(slotId) || BiddingCacheHelper.hasValidCachedAdsFor(slotId);
            if (!preload && !cached) {
                onError(lastCode, lastMsg);
                return;
            }
            BLogger.d("UAD_LOG", "开屏请求结束 slotId=" + slotId + " preload=" + preload);
            manager.mainHandler.post(new SplashLoadTask(manager, slotId, this));
        }

        @Override
        public void onError(int code, String msg) {
            if (preload || !done.compareAndSet(false, true)) return;
            manager.cancelSplashTimeout();
            if (listener != null) listener.onError(code, msg);
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            if (done.compareAndSet(false, true) && listener != null) listener.onLoad(ad);
        }

        @Override
        public boolean isSupportZoomOut() {
            return listener != null && listener.isSupportZoomOut();
        }

        @Override
        public void onZoomOut() {
            if (listener != null) listener.onZoomOut();
        }
    }
}
