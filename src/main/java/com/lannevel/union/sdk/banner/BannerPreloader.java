/*
 * Banner ads are preloaded per slot into two static caches keyed by slot id: one filled from the
 * waterfall config and one from the bidding config. preloadWaterfall runs on a pool task. It
 * clones the slot, picks the first entry of the sorted waterfall list and loads it through the tt
 * or gdt adapter. Its listener then calls preloadWaterfall again after every success or error.
 * AdCacheManager's retryingMap and retryCountMap, shared across calls, block overlapping passes
 * and cap the repeats. preloadBidding clears unmarked cached banners and then starts one parallel
 * task per bidding entry, each adding its results to biddingCache.
 */
package com.lannevel.union.sdk.banner;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.CacheCleaner;
import com.lannevel.union.sdk.adcache.WaterfallSorter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.waterfall.BannerFallbackLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 横幅广告位的预请求
 */
public final class BannerPreloader extends AdLoaderBase {

    /**
     * Maps slot id to the banners loaded by preloadWaterfall. Each list is kept sorted with
     * ComparatorSort after every insert.
     */
    public static Map<Long, List<UnionBannerAd>> waterfallCache = new ConcurrentHashMap<>();
    /**
     * Maps slot id to the banners loaded by preloadBidding. The first result list for a slot is
     * stored as it arrives, and later lists are appended to it.
     */
    public static Map<Long, List<UnionBannerAd>> biddingCache = new ConcurrentHashMap<>();

    public static void preloadWaterfall(final UnionAdSlot slot) {
        // The clone and all steps below run inside the submitted task, so the caller returns at
        // once. Each recursive call from the listener submits a fresh task the same way.
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {
                try {

                    // Each pass clones the slot it was given, so setting wf_switch, cpm, unitId
                    // and the other fields below never touches the caller's object. A clone
                    // failure is caught and printed further down.
                    final UnionAdSlot slotCopy = slot.clone();
                    final long slotId = slotCopy.getSlotId();
                    final List<AdSetting.Data.As.Wf.So> waterfallList = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
                    // A waterfall request is made only when the list is non-empty and its first
                    // entry has a non-empty si value.
                    final boolean isWfReq = waterfallList != null && waterfallList.size() != 0 && !TextUtils.isEmpty(waterfallList.get(0).getSi());

                    // Read only for the log line. A slot with no retry entry yet is logged as
                    // attempt 1.
                    int attemptCounts_slot_pi = 0;
                    if(AdCacheManager.retryCountMap.containsKey(slotCopy.getSlotId())){
                        attemptCounts_slot_pi=AdCacheManager.retryCountMap.get(slotCopy.getSlotId());
                    }

                    String logMessage = "执行banner瀑布流的预加载 isWfReq=" + isWfReq;
                    if (attemptCounts_slot_pi >= 0) {
                        logMessage = "重试第" + (attemptCounts_slot_pi + 1) + "次 " + logMessage;
                    }
                    BLogger.d("UAD_BANNER_LOG", logMessage);

                    if (!isWfReq) {
                        return;
                    }
                    // The sorted Vector is both read for the chosen entry and handed to
                    // BannerFallbackLoader; its head is removed after the loader is built.
                    final Vector<AdSetting.Data.As.Wf.So> singleWaterfallList = WaterfallSorter.sort(waterfallList, slotId);

                    // This resets attemptCounts to 0 on every pass that has a waterfall config; it
                    // is a separate counter from retryCountMap.
                    AdCacheManager.attemptCounts.put(slotId, 0);

                    // Creating the empty list up front means onLoad can call addAll on
                    // waterfallCache.get(slotId) without a null check.
                    if (!waterfallCache.containsKey(slotId)) {
                        waterfallCache.put(slotId, new ArrayList<UnionBannerAd>());
                    }
                    // This is the retry limit that is compared with retryCountMap below.
                    final int ave_req = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);

                    // Only one waterfall pass per slot may be in flight. The flag is set true just
                    // below and set false again by either listener callback or by an unsupported
                    // source.
                    if (AdCacheManager.retryingMap.containsKey(slotId) && AdCacheManager.retryingMap.get(slotId) != null && AdCacheManager.retryingMap.get(slotId)) {
                        BLogger.d("UAD_BANNER_LOG", slotId + "请求正在执行，return");
                        return;
                    }
                    // For example, with a limit of 2 and nothing else changing the count, the
                    // counter goes from absent to -1, then 0, 1 and 2 over four loads, and the
                    // fifth call returns here.
                    if (AdCacheManager.retryCountMap.containsKey(slotId) && AdCacheManager.retryCountMap.get(slotId) != null && AdCacheManager.retryCountMap.get(slotId) >= ave_req) {
                        BLogger.d("UAD_BANNER_LOG", slotId + " 场景重试请求次数超过" + ave_req + ", return");
                        return;
                    }
                    AdCacheManager.retryingMap.put(slotId, true);

                    // the first request starts at -1 so that it is not counted as a retry
                    if (!AdCacheManager.retryCountMap.containsKey(slotId)) {
                        AdCacheManager.retryCountMap.put(slotId, -1);
                    } else {
                        int currentCount = AdCacheManager.retryCountMap.get(slotId) + 1;
                        AdCacheManager.retryCountMap.put(slotId, currentCount);
                    }
                    // Both callbacks clear the in-flight flag and start the next pass. The slot
                    // therefore keeps reloading until the retry limit, an empty config or an
                    // exception stops the chain.
                    final UnionBannerAd.UnionBannerAdListener bannerListener = new UnionBannerAd.UnionBannerAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            AdCacheManager.retryingMap.put(slotId, false);
                            BLogger.e("UAD_BANNER_LOG", "缓存banner广告失败 " + code + " : " + message);
                            preloadWaterfall(slotCopy);
                        }

                        @Override
                        public void onLoad(List<UnionBannerAd> ads) {
                            try {
                                AdCacheManager.retryingMap.put(slotId, false);
                                // A null list or a null first ad ends the chain without another
                                // pass; an empty list throws, and the exception is swallowed by
                                // the catch below.
                                if (ads == null || ads.get(0) == null) {
                                    return;
                                }

                                // New ads are appended and the whole list is re-sorted, so earlier
                                // cached ads are kept and reordered along with the new ones.
                                waterfallCache.get(slotId).addAll(ads);
                                Collections.sort(waterfallCache.get(slotId), new ComparatorSort());

                                BLogger.d("UAD_BANNER_LOG", "缓存banner瀑布流广告成功 size = " + waterfallCache.get(slotId).size());
                                for (int i = 0; i < waterfallCache.get(slotId).size(); i++) {
                                    BLogger.d("UAD_BANNER_LOG", "遍历banner瀑布流 第" + i + "个位置 banner cpm = " + waterfallCache.get(slotId).get(i).getCpm() + " source=" + waterfallCache.get(slotId).get(i).getSource() + " unitId=" + waterfallCache.get(slotId).get(i).getAdInfo().unitId);
                                }
                                preloadWaterfall(slotCopy);
                            } catch (Exception e) {
                            }
                        }
                    };

                    BannerFallbackLoader loader = new BannerFallbackLoader(slotCopy, singleWaterfallList, bannerListener);

                    AdTypeInfo adInfo;
                    // Every field of the request comes from the head of the sorted list; an empty
                    // list leaves adInfo null and ends the pass.
                    if (singleWaterfallList.size() == 0) {
                        adInfo = null;
                    } else {
                        adInfo = new AdTypeInfo();
                        adInfo.setUnitId(singleWaterfallList.get(0).getSi());
                        adInfo.setPlacementId(singleWaterfallList.get(0).getPi());
                        adInfo.setSource(singleWaterfallList.get(0).getId());
                        adInfo.setVideoAdType(singleWaterfallList.get(0).getVat());
                        adInfo.setCpm(singleWaterfallList.get(0).getCpm());
                        adInfo.setRpm(singleWaterfallList.get(0).getRpm());
                        adInfo.setWf_sort(singleWaterfallList.get(0).getPos());
                        adInfo.setValid_time(singleWaterfallList.get(0).getVt());
                        adInfo.setSt(singleWaterfallList.get(0).getSt());
                        BLogger.d("UAD_LOG", "choose source=" + adInfo.getSource());
                        BLogger.d("UAD_LOG", "choose source cpm=" + adInfo.getCpm());
                    }
                    if (adInfo == null) {
                        return;
                    }
                    // Removing the head before loading leaves the rest of the list as the
                    // remaining candidates.
                    singleWaterfallList.remove(0);
                    // wf_switch is "1" for waterfall requests and "2" for bidding requests in
                    // preloadBidding.
                    slotCopy.setWf_switch("1");
                    String source = adInfo.getSource();
                    String unitId = adInfo.getUnitId();
                    slotCopy.setCpm(adInfo.getCpm());
                    slotCopy.setWf_sort(adInfo.getWf_sort() + "");
                    slotCopy.setValid_time(adInfo.getValid_time());
                    slotCopy.setUnitId(unitId);

                    BLogger.d("UAD_BANNER_LOG", "banner choose source=" + source);

                    AdEventReporter.reportSource(slotCopy, source);

                    // Only tt and gdt are handled; another source clears requestRunning for
                    // this slot without loading.
                    if ("tt".equalsIgnoreCase(source)) {
                        // Unlike bidding, waterfall loads pass the fallback loader built above.
                        TtAdLoader.loadBannerExpress(slotCopy, bannerListener, loader, "", true);
                    } else if ("gdt".equalsIgnoreCase(source)) {
                        GdtAdLoader.loadBanner(slotCopy, bannerListener, loader, "", true);
                    } else {
                        AdCacheManager.retryingMap.put(slotId, false);
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the caller's thread up to the point where one task is submitted per bidding entry.
     * The log line is written even when slot is null.
     */
    public static void preloadBidding(final UnionAdSlot slot) {
        BLogger.d("UAD_BANNER_LOG", "执行banner的bidding预加载");
        if (slot == null) {
            return;
        }
        // Bidding entries are read by slot id; a null or empty list means no request and no cache
        // clearing.
        final List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(slot.getSlotId());
        if (bsoList != null && bsoList.size() > 0) {
            BLogger.d("UAD_BANNER_LOG", "发起banner bidding请求,bidding个数=" + bsoList.size());
            if (bsoList != null && bsoList.size() > 0) {
                // Unmarked cached banners for the slot are cleared before any new bid is sent.
                CacheCleaner.clearUnmarkedBannerCache(slot.getSlotId());
                for (int i = 0; i < bsoList.size(); i++) {
                    // The loop index is copied to a final local so the anonymous Runnable can read
                    // it.
                    final int index = i;
                    // All bids for the slot are submitted at once to the shared pool, so their
                    // callbacks can finish in any order.
                    ExecutorServiceFactory.getThreadPool(7).submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each task clones its own slot, so parallel bids never share the
                                // fields set below.
                                final UnionAdSlot slotCopy = slot.clone();
                                BLogger.d("UAD_BANNER_LOG", "发起第三方bidding banner竞价请求:unitId=" + bsoList.get(index).getSi());
                                final UnionBannerAd.UnionBannerAdListener bannerListener = new UnionBannerAd.UnionBannerAdListener() {
                                    @Override
                                    public void onError(int code, String message) {
                                        // A failed bid is only logged. Unlike the waterfall path
                                        // it starts no retry, and other bids are unaffected.
                                        BLogger.e("UAD_BANNER_LOG", "缓存banner bidding广告失败 " + code + " : " + message);
                                    }

                                    @Override
                                    public void onLoad(List<UnionBannerAd> ads) {
                                        synchronized (biddingCache) {
                                        try {
                                            if (biddingCache.get(slotCopy.getSlotId()) != null) {
                                                // Callbacks from parallel bids can land together, so
                                                // the whole update runs under the map's lock.
                                                biddingCache.get(slotCopy.getSlotId()).addAll(ads);
                                            } else {
                                                biddingCache.put(slotCopy.getSlotId(), ads);
                                            }
                                            // After every merge the slot's whole list is
                                            // re-sorted, so the order does not depend on which bid
                                            // answered first.
                                            Collections.sort(biddingCache.get(slotCopy.getSlotId()), new ComparatorSort());
                                            BLogger.d("UAD_BANNER_LOG", "banner bidding缓存成功 size = " + biddingCache.get(slotCopy.getSlotId()).size());
                                            for (int i = 0; i < biddingCache.get(slotCopy.getSlotId()).size(); i++) {
                                                BLogger.d("UAD_BANNER_LOG", "遍历banner bidding缓存列表 第" + i + "个位置 banner cpm = " + biddingCache.get(slotCopy.getSlotId()).get(i).getAdInfo().cpm + " source=" + biddingCache.get(slotCopy.getSlotId()).get(i).getSource() + " unitId=" + biddingCache.get(slotCopy.getSlotId()).get(i).getAdInfo().unitId);
                                            }
                                        } catch (Exception e) {
                                        }
                                        }
                                    }
                                };
                                slotCopy.setWf_switch("2");
                                final String source = bsoList.get(index).getId();
                                String unitId = bsoList.get(index).getSi();
                                slotCopy.setValid_time(bsoList.get(index).getVt());
                                slotCopy.setUnitId(unitId);
                                // The fetch start time is stamped on the slot copy just before the
                                // adapter is called.
                                slotCopy.setStartFetchTime(System.currentTimeMillis());
                                BLogger.d("UAD_BANNER_LOG", "banner choose source=" + source);
                                AdEventReporter.reportSource(slotCopy, source);

                                // Sources other than tt and gdt are reported but not loaded. A
                                // null loader means no fallback chain follows a failed bid.
                                if ("tt".equalsIgnoreCase(source)) {
                                    TtAdLoader.loadBannerExpress(slotCopy, bannerListener, null, "", true);
                                } else if ("gdt".equalsIgnoreCase(source)) {
                                    GdtAdLoader.loadBanner(slotCopy, bannerListener, null, "", true);
                                }
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                            }
                        }
                    });

                }
            }


        }
    }
}
