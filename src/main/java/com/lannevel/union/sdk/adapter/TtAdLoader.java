/*
 * Loads feed, draw video, reward, full-screen, interaction, splash and banner ads from the TTAdSdk
 * library and wraps them in this SDK's ad types; it also sends bidding win and loss results back
 * to that library. Most load methods first check the shared initialization flag, then build an
 * AdSlot from the UnionAdSlot and report the request. On a result they copy slot settings into an
 * AdInfoModel, report it, and hand the wrapped ad to the listener. In paths given an
 * AdChainCallback, a failure moves to the next source while the chain is not exhausted, and only
 * otherwise reaches onError. initSdk must succeed first, because within this class only its
 * success callback sets the flag and the stored appId.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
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
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.DrawVideoAdHolder;
import com.lannevel.union.sdk.ad.FullScreenAdHolder;
import com.lannevel.union.sdk.ad.GdtBannerAd;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.adcache.BiddingReportHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class TtAdLoader {
    /**
     * Maps an app package name to the ad model that triggered its download. The map is created
     * lazily by addInstallListener. Because it is a WeakHashMap, an entry can disappear once its
     * key string is no longer strongly reachable elsewhere.
     */
    public static WeakHashMap<String, AdInfoModel> installListeners;

    /**
     * Within this class it is set to true only in the TTAdSdk init success callback. Until then
     * every guarded load method fails with error 60006, and loadSplash may instead pass straight
     * to the next source.
     */
    static boolean sdkInitialized;
    /**
     * The appId confirmed by a successful init. loadRewardVideo passes it into the media extra
     * parameters, so it stays null for reward requests made before the success callback has run.
     */
    static String appId;
    /**
     * Holds the configuration built by initSdk, including the custom privacy controller. It is
     * replaced on each initSdk call that gets past the early return.
     */
    private static TTAdConfig mConfig;

    /**
     * Converts the screen width from pixels to dp and adds 0.5 without truncating. For example,
     * 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23. A null context falls back to 640, and a
     * density of 0 or below is treated as 1 so the division cannot blow up.
     */
    private static float defaultExpressWidth(Context context) {
        if (context == null) {
            return 640f;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
    }


    /**
     * The single entry point for feed ads. It guards on the slot and on the init flag, logs the
     * requested count and unit, and then chooses the self-render or the template path. Only the
     * template path takes part in the fallback chain.
     */
    public static void loadFeedAd(final UnionAdSlot slot,
                                  final UnionFeedAd.UnionFeedAdListener listener,
                                  final AdChainCallback callback,
                                  final String origin,
                                  final boolean isBuff) {

        // The listener always gets 60006 here, but the reported code tells the two causes apart. A
        // null slot while the SDK is initialized reports 60001 with slot id 0. A non-null slot
        // before init reports 60006 with that slot's id.
        if (slot == null || !sdkInitialized) {
            int errorCode = 60006;
            if (listener != null) {
                listener.onError(errorCode, "请求TT信息流广告错误");
            }
            AdEventReporter.reportSlotError(slot == null ? 0 : slot.getSlotId(),
                    "tt",
                    sdkInitialized ? 60001 : errorCode,"");
            BLogger.e("UAD_LOG", "请求TT信息流广告错误 " + errorCode, true);
            return;
        }

        BLogger.d("UAD_LOG", "请求TT信息流广告 adCount = " + slot.getAdCount());
        BLogger.d("UAD_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId());

        // A slot type of 1 selects self-rendered material. Every other value, including 0, goes to
        // the template (native express) request.
        if (slot.getSlotType() == 1) {
            loadSelfRenderFeed(slot, listener, origin);
        } else {
            loadNativeExpressFeed(slot, listener, callback, origin, isBuff);
        }

    }

    /**
     * Requests self-render feed material. This path takes no chain callback and no isBuff flag, so
     * errors and empty results always go straight to the listener, and every request is sent as a
     * normal load.
     */
    private static void loadSelfRenderFeed(final UnionAdSlot slot,
                                           final UnionFeedAd.UnionFeedAdListener listener,
                                           final String origin) {
        // The image size is fixed at 640 by 320 here and does not depend on the slot's express
        // view size. The ad count is passed through unchanged from the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(slot.getAdCount())
                .build();


        // The request is reported before the network call, so every attempt shows in reporting
        // even if the callback never fires.
        AdEventReporter.reportRequest(slot, "tt");//上报请求
        // The ad loader is bound to whichever activity is current at call time. The same pattern
        // is used in each load method.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        //请求广告，加载到广告后拿到广告素材自定义渲染
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // This path has no fallback chain, so the library's error code and message are
            // forwarded unchanged and also reported as "code:message".
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                AdEventReporter.reportError(slot, "tt",code+":"+message);
                BLogger.e("UAD_LOG", "请求TT信息流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                // A null or empty list counts as a failure. The listener gets -1, while the slot
                // error is reported with code 60008.
                if (ttFeedAds == null || ttFeedAds.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }
                    AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                    return;
                }

                // Each returned ad becomes its own AdInfoModel carrying the slot's app, web,
                // template, view size and retry settings. Then it is wrapped in a UnionFeedAdImpl.
                List<UnionFeedAd> feedAdList = new ArrayList<>();
                for (int i = 0; i < ttFeedAds.size(); i++) {
                    TTFeedAd ttFeedAd = ttFeedAds.get(i);
                    AdInfoModel adInfoModel = AdInfoModel.fromTtFeed(slot.getSlotId(), slot.getUnitId(), ttFeedAd);
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = slot.getAppInfo();
                    adInfoModel.webInfo = slot.getWebInfo();
                    adInfoModel.template = slot.getTemplate();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    adInfoModel.retryCount = slot.getRty_cn();
                    UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(ttFeedAd, adInfoModel);
                    // With no listener the wrapped ads are not collected, but each one is still
                    // reported through reportAdResult.
                    if (listener != null) {
                        feedAdList.add(unionFeedAd);
                    }
                    AdEventReporter.reportAdResult(adInfoModel);
                    BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + unionFeedAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(feedAdList);
                }
            }

        });
    }

    /**
     * Requests template feed ads. isBuff selects PRELOAD instead of LOAD and suppresses the error
     * report. Failures and empty results move on through the callback chain before they ever reach
     * the listener.
     */
    private static void loadNativeExpressFeed(final UnionAdSlot slot,
                                              final UnionFeedAd.UnionFeedAdListener listener,
                                              final AdChainCallback callback,
                                              final String origin,
                                              final boolean isBuff) {
        // A slot width of 0 means "use the screen width in dp" from defaultExpressWidth. The
        // height is always taken from the slot as given, even when it is 0.
        float expressViewWidth = slot.getExpressViewWidth() == 0 ? defaultExpressWidth(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();//期望view宽度
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setAdCount(slot.getAdCount())
                .setAdLoadType(isBuff? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
               .setExpressViewAcceptedSize(expressViewWidth, slot.getExpressViewHeight()) //期望模板广告view的大小，单位dp
                .build();
        AdEventReporter.reportRequest(slot, "tt");//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // While the chain still has sources left, the listener is not told about this
                // failure, and only loadNext runs. The listener sees onError only when there is no
                // callback or the chain is exhausted.
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
                // Preload failures are only logged. Normal loads also report "code:message"
                // against the slot.
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", code+":"+message);
                }
                BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result follows the same chain-first rule as onError. Unlike the error
                // path, the 60008 slot error is reported even for preload requests.
                if (list == null || list.size() == 0) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT信息流模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告无返回数据");
                    return;
                }

                List<UnionFeedAd> feedAdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // The 0 passed here is the same value used for interaction and banner
                    // templates. Draw video templates pass 3 instead.
                    AdInfoModel adInfoModel = AdInfoModel.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = slot.getAppInfo();
                    adInfoModel.webInfo = slot.getWebInfo();
                    adInfoModel.template = slot.getTemplate();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // For a slot with wfSwitch "2" the price comes from the ad's own "price"
                        // extra, which is also stored as ecpm. Any other value uses the slot's
                        // configured cpm string.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfoModel.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                            // The price is divided by 100 and formatted to two decimals. A price
                            // of 1234 gives "12.34". The comma replace keeps the dot separator
                            // even in locales where String.format would write "12,34".
                            adInfoModel.cpm = String.format("%.2f", (int) list.get(i).getMediaExtraInfo().get("price") / 100.0f).replace(",", ".");
                        } else {
                            adInfoModel.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }
                    // Other code compares wfSwitch to "2" to tell bidding ads from waterfall ads.
                    adInfoModel.wfSwitch = slot.getWf_switch();
                    adInfoModel.wfSort = slot.getWf_sort();
                    adInfoModel.validTime = slot.getValid_time();
                    adInfoModel.retryCount = slot.getRty_cn();
                    // Unlike the self-render wrapper, this one also receives isBuff and the slot
                    // itself.
                    UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(list.get(i), adInfoModel, isBuff, slot);
                    if (listener != null) {
                        feedAdList.add(unionFeedAd);
                    }
                    AdEventReporter.reportAdResult(adInfoModel);
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流模版广告成功 " + unionFeedAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(feedAdList);
                }
            }
        });
    }


    /**
     * Tells whether a newly loaded reward ad has the same request_id as one already cached for
     * this slot. The reward cache is checked first. The interaction and feed caches for the same
     * slot id are also checked when the ADX manager's isNotRemoveDuplicates() is false. It returns
     * true on the first match.
     */
    static boolean isDuplicateReward(long slotId, TTRewardVideoAd ad) {
        try {
            // Every cache comparison is keyed on this value. If the media extras lack
            // "request_id", the later equals call throws, the catch swallows it, and the method
            // answers false.
            String requestId = (String) ad.getMediaExtraInfo().get("request_id");
            // Each cache is searched only when the map exists, holds an entry for this slot id,
            // and that entry is a non-empty list.
            if (AdCacheManager.rewardCache != null && AdCacheManager.rewardCache.size() > 0
                    && AdCacheManager.rewardCache.containsKey(slotId)
                    && AdCacheManager.rewardCache.get(slotId) != null
                    && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheManager.rewardCache.get(slotId).size(); i++) {
                    if (requestId.equals(AdCacheManager.rewardCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            // When isNotRemoveDuplicates() returns true, only the reward cache is consulted.
            // Matching material cached as an interaction or feed ad then does not count as a
            // duplicate.
            if(!AdTool.getAdTool().getAdxManager().isNotRemoveDuplicates()){
                if (AdCacheManager.interactionCache != null && AdCacheManager.interactionCache.size() > 0
                        && AdCacheManager.interactionCache.containsKey(slotId)
                        && AdCacheManager.interactionCache.get(slotId) != null
                        && AdCacheManager.interactionCache.get(slotId).size() > 0) {
                    for (int i = 0; i < AdCacheManager.interactionCache.get(slotId).size(); i++) {
                        if (requestId.equals(AdCacheManager.interactionCache.get(slotId).get(i).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }

                if (AdCacheManager.feedCache != null && AdCacheManager.feedCache.size() > 0
                        && AdCacheManager.feedCache.containsKey(slotId)
                        && AdCacheManager.feedCache.get(slotId) != null
                        && AdCacheManager.feedCache.get(slotId).size() > 0) {
                    for (int i = 0; i < AdCacheManager.feedCache.get(slotId).size(); i++) {
                        if (requestId.equals(AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().requestId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached when no cached entry matches, or when any step above threw.
        return false;
    }

    /**
     * The full-screen counterpart of isDuplicateReward. It compares the ad's request_id only
     * against fullScreenCache for this slot. Any exception, such as a missing request_id, is
     * swallowed and yields false.
     */
    static boolean isDuplicateFullScreen(long slotId, TTFullScreenVideoAd ad) {
        try {
            String requestId = (String) ad.getMediaExtraInfo().get("request_id");
            if (AdCacheManager.fullScreenCache != null && AdCacheManager.fullScreenCache.size() > 0
                    && AdCacheManager.fullScreenCache.containsKey(slotId)
                    && AdCacheManager.fullScreenCache.get(slotId) != null
                    && AdCacheManager.fullScreenCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheManager.fullScreenCache.get(slotId).size(); i++) {
                    if (requestId.equals(AdCacheManager.fullScreenCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Loads one reward video. For preloads (isBuff) it can skip the request when a bid cache
     * already holds an ad for the unit, and it drops duplicates of cached material. On success the
     * listener's onLoad is called before the chain's onSuccess.
     */
    public static void loadRewardVideo(final UnionAdSlot slot,
                                       final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       final AdChainCallback sequenceCallback,
                                       final String origin,
                                       final boolean isBuff) {

        // The listener is told about the error even for preloads. Only the reporting is suppressed
        // when isBuff is set.
        if (slot == null || !sdkInitialized) {
            int errorCode = 60006;
            if (listener != null) {
                listener.onError(errorCode, "请求TT激励视频广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportSlotError(slot == null ? 0 : slot.getSlotId(),
                        "tt",
                        sdkInitialized?60001:errorCode,"");
            }
            BLogger.e("UAD_LOG", "请求TT激励视频广告错误" + errorCode, true);
            return;
        }

        // This mutates the caller's slot, so after this call the same UnionAdSlot asks for one ad
        // even if it was set up for more.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + slot.getUnitId(), !isBuff);


        // Passed to the request as its extra parameter, as the text "unitId=" followed by the
        // slot's unit id.
        String tid = "unitId=" + slot.getUnitId();
        // A preload for a unit that already has a cached bidding ad sends no request. The chain is
        // marked successful, and the listener is not called at all.
        if (isBuff && BiddingCacheHelper.hasCachedAdForUnitId(slot.getUnitId())) {
            if (sequenceCallback != null) {
                sequenceCallback.onSuccess();
            }
            return;
        }

        // The request carries the device id as user id and media extras built from the stored
        // appId and the slot. An orientation of 0 maps to 2 in the request, and any other value
        // maps to 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdTool.getAdTool().getDeviceId())
                .setMediaExtra(ExtraParamsUtils.getExtraParams(appId, slot))
                .setExtraParam(tid)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();

        // Unlike most loaders, the request is reported through reportBuffRequest, which also
        // receives the isBuff flag.
        AdEventReporter.reportBuffRequest(slot, "tt", isBuff);//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_LOG", "请求TT激励视频广告失败 " + code + " : " + message, !isBuff);

                // The load failure is always reported with its numeric code. The combined
                // "code:message" error report is added only for normal loads.
                AdEventReporter.reportLoadFail(slot, "tt", code, message);
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", code + ":" + message);
                }

                // As elsewhere, the listener gets the error only when there is no chain or the
                // chain has no sources left.
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad counts as an empty result. The chain is tried first, and the 60008
                // slot error is reported only for normal loads.
                if (ttRewardVideoAd == null) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT激励视频广告无返回数据");
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    }
                    BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                    return;
                }

                // The model is first built from the loaded ad, then overlaid with the slot's
                // bidding, validity, request count, retry, force-watch and online-status settings.
                AdInfoModel adInfoModel = AdInfoModel.fromTtRewardVideo(slot.getSlotId(), slot.getUnitId(), ttRewardVideoAd);
                adInfoModel.origin = origin;
                adInfoModel.appInfo = slot.getAppInfo();
                adInfoModel.webInfo = slot.getWebInfo();
                try {
                    // Same bidding rule as the feed path. With wfSwitch "2" the ad's own "price"
                    // extra gives ecpm, and that price divided by 100 gives cpm. Otherwise the
                    // slot's cpm is used.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfoModel.ecpm = (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price");
                        adInfoModel.cpm = String.format("%.2f", (int) ttRewardVideoAd.getMediaExtraInfo().get("price") / 100.0f).replace(",", ".");
                    } else {
                        adInfoModel.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfoModel.wfSwitch = slot.getWf_switch();
                adInfoModel.wfSort = slot.getWf_sort();
                adInfoModel.validTime = slot.getValid_time();
                // The latency is measured from the slot's fetch start time. For example, a fetch
                // started at 1000 ms that ends at 1850 ms gives 850.
                adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfoModel.reqCount = slot.getReq_count();
                adInfoModel.retryCount = slot.getRty_cn();
                adInfoModel.forceWatch = slot.isIs_force();
                adInfoModel.adOnlineStatus = slot.getAd_online_staus();

                // The duplicate check applies only to preloads. A duplicate is reported, counted
                // as a chain success, and then dropped without being wrapped or given to the
                // listener.
                if (isBuff && TtAdLoader.isDuplicateReward(slot.getSlotId(), ttRewardVideoAd)) {
                    BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfoModel);

                    if (sequenceCallback != null) {
                        sequenceCallback.onSuccess();
                    }
                    return;
                }

                // Reward ads from this library are carried in a KsRewardVideoAdWrapper. The
                // bidding methods below rely on that when they cast to it and reach its ttAd
                // field.
                KsRewardVideoAdWrapper rewardAd = new KsRewardVideoAdWrapper(ttRewardVideoAd, adInfoModel);
                AdEventReporter.reportAdResult(adInfoModel);
                // The latency is reported once through reportAdResult and then cleared. Any later
                // report built from this model therefore carries 0; moving the reset above the
                // report would send 0 as well.
                adInfoModel.loadLatencyMs = 0;
                // The cache report is sent only for normal loads. Preloaded ads skip it.
                if (!isBuff) {
                    AdEventReporter.reportAdCache(adInfoModel);
                }

                if (listener != null) {
                    listener.onLoad(rewardAd);
                }
                BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !isBuff);
                // The chain is marked successful only after the listener has received the ad.
                if (sequenceCallback != null) {
                    sequenceCallback.onSuccess();
                }
            }

            // The two cached callbacks are left empty, so the ad is handed over as soon as it
            // loads rather than when its video is cached.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * The entry point for draw video ads. It uses the same guard and error codes as loadFeedAd,
     * then picks self-render for slot type 1 and template rendering otherwise. Note that the
     * callback comes before the listener in this method's parameter list.
     */
    public static void loadDrawVideo(final UnionAdSlot slot,
                                     final AdChainCallback sequenceCallback,
                                     final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                     final String origin,
                                     final boolean isBuff) {
        if (slot == null || !sdkInitialized) {
            int errorCode = 60006;
            if (listener != null) {
                listener.onError(errorCode, "请求TT视频流广告错误");
            }
            AdEventReporter.reportSlotError(slot == null ? 0 : slot.getSlotId(),
                    "tt",
                    sdkInitialized?60001:errorCode,"");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 " + errorCode, true);
            return;
        }
        BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + slot.getAdCount());

        if (slot.getSlotType() == 1) {
            loadSelfRenderDrawVideo(slot, sequenceCallback, listener, origin, isBuff);
        } else {
            loadExpressDrawVideo(slot, sequenceCallback, listener, origin, isBuff);
        }

    }

    /**
     * Requests template draw video ads sized to the slot, or to the full screen when the slot
     * gives no size. Each result is wrapped in a DrawVideoAdHolder.
     */
    private static void loadExpressDrawVideo(final UnionAdSlot slot,
                                             final AdChainCallback sequenceCallback,
                                             final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                             final String origin,
                                             final boolean isBuff) {
        // The fallback size is the full screen in dp. The height is converted from the pixel
        // height through px2dip.
        float width = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenHeightInPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());//获取屏幕高
        float height = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightInPx);
        // A non-zero slot size is cut to a whole number before use. For example, a width of 360.7
        // becomes 360. Each dimension falls back to the screen size on its own.
        float width2 = slot.getExpressViewWidth() != 0 ? (int) slot.getExpressViewWidth() : width;
        float height2 = slot.getExpressViewHeight() != 0 ? (int) slot.getExpressViewHeight() : height;
        BLogger.d("UAD_LOG", "tt draw width:" + width2 + " height:" + height2);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width2, height2) //期望模板广告view的大小，单位dp
                .setAdCount(slot.getAdCount())
                .build();
        AdEventReporter.reportRequest(slot, "tt");//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", code+":"+message);
                }
                BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result moves along the chain first, and reports the 60008 slot error
                // only for normal loads.
                if (list == null || list.isEmpty()) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT视频流模版广告无返回数据");
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                    return;
                }
                List<UnionDrawVideoAd> listNew = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // The 3 here is the same value the full-screen loader passes. Feed,
                    // interaction and banner templates pass 0 instead.
                    AdInfoModel adInfoModel = AdInfoModel.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 3, list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = slot.getAppInfo();
                    adInfoModel.webInfo = slot.getWebInfo();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    adInfoModel.screenType = slot.getScreenType();
                    adInfoModel.template = slot.getTemplate();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    adInfoModel.cpm = slot.getCpm();
                    adInfoModel.wfSwitch = slot.getWf_switch();
                    adInfoModel.wfSort = slot.getWf_sort();
                    adInfoModel.validTime = slot.getValid_time();
                    // Set just before reportAdResult and cleared right after it, so only the
                    // result report carries the load latency.
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                    // Unlike the feed path, each holder is added to the list even when there is no
                    // listener. The model is then set on the holder again through setAdInfo.
                    DrawVideoAdHolder drawExpressAdWrapper = new DrawVideoAdHolder(list.get(i), adInfoModel, slot);
                    listNew.add(drawExpressAdWrapper);
                    drawExpressAdWrapper.setAdInfo(adInfoModel);
                    AdEventReporter.reportAdResult(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawExpressAdWrapper.toString());
                }
                if (listener != null) {
                    listener.onLoad(listNew);
                }
            }
        });
    }

    /**
     * Requests self-rendered draw video material with the same chain and preload rules as the
     * template path. The results are wrapped in the same DrawVideoAdHolder type.
     */
    private static void loadSelfRenderDrawVideo(final UnionAdSlot slot,
                                                final AdChainCallback sequenceCallback,
                                                final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                                final String origin,
                                                final boolean isBuff) {

        // Both the image size and the express size use the slot's size cut to whole numbers. Each
        // side left at 0 falls back on its own, to 1080 for width and 1920 for height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int) slot.getExpressViewWidth(),
                        slot.getExpressViewHeight() == 0 ? 1920 : (int) slot.getExpressViewHeight())
                .setExpressViewAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int) slot.getExpressViewWidth(),
                        slot.getExpressViewHeight() == 0 ? 1920 : (int) slot.getExpressViewHeight()) //设置视频信息流广告的宽高
                .setAdCount(slot.getAdCount())
                .build();
        AdEventReporter.reportRequest(slot, "tt");//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                    return;
                }

                List<UnionDrawVideoAd> listNew = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // The self-render draw ad is turned into a model through the same fromTtFeed
                    // factory used for self-render feed ads.
                    AdInfoModel adInfoModel = AdInfoModel.fromTtFeed(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = slot.getAppInfo();
                    adInfoModel.webInfo = slot.getWebInfo();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    adInfoModel.screenType = slot.getScreenType();
                    adInfoModel.template = slot.getTemplate();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    adInfoModel.cpm = slot.getCpm();
                    adInfoModel.wfSwitch = slot.getWf_switch();
                    adInfoModel.wfSort = slot.getWf_sort();
                    adInfoModel.validTime = slot.getValid_time();
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                    DrawVideoAdHolder drawAdWrapper = new DrawVideoAdHolder(list.get(i), adInfoModel, slot);
                    listNew.add(drawAdWrapper);
                    drawAdWrapper.setAdInfo(adInfoModel);
                    AdEventReporter.reportAdResult(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawAdWrapper.toString());
                }
                if (listener != null) {
                    listener.onLoad(listNew);
                }
            }
        });
    }

    /**
     * Loads one template interaction ad and wraps each result in an InteractionAdHolder. Callers
     * must pass a non-null slot, because it is read before any request is built.
     */
    public static void loadInteractionExpress(final UnionAdSlot slot,
                                              final UnionInteractionAd.UnionInteractionAdListener listener,
                                              final AdChainCallback sequenceCallback,
                                              final String origin,
                                              final boolean isBuff) {
        // When the slot width is 0 the request asks for 300 by 450. Otherwise it uses the slot's
        // width and the slot's height as given.
        float width = slot.getExpressViewWidth() == 0 ? 300.0f : slot.getExpressViewWidth();
        float height = slot.getExpressViewWidth() == 0 ? 450.0f : slot.getExpressViewHeight();
        // The ad count is fixed at 1 here, no matter what the slot asks for.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setAdCount(1)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的大小，单位dp
                .build();
        AdEventReporter.reportRequest(slot, "tt");//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
                // In this path the "code:message" error report is sent for preloads as well as
                // normal loads.
                AdEventReporter.reportError(slot, "tt", code+":"+message);
                BLogger.e("UAD_LOG", adSlot.getCodeId() + " 请求TT模版插屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT模版插屏广告无返回数据");
                        }
                    }
                    AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    BLogger.e("UAD_LOG", "请求TT信模版插屏广告无返回数据");
                    return;
                }

                List<UnionInteractionAd> listNew = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Each model takes the slot's template, view size, cpm and bidding fields. The
                    // cpm always comes from the slot here and never from the ad's price.
                    AdInfoModel adInfoModel = AdInfoModel.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = slot.getAppInfo();
                    adInfoModel.webInfo = slot.getWebInfo();
                    adInfoModel.template = slot.getTemplate();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    adInfoModel.cpm = slot.getCpm();
                    adInfoModel.wfSwitch = slot.getWf_switch();
                    adInfoModel.wfSort = slot.getWf_sort();
                    adInfoModel.validTime = slot.getValid_time();
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                    // With no listener the holder is not collected, but it is still reported. The
                    // cache report below is sent only for normal loads.
                    InteractionAdHolder interactionAdHolder = new InteractionAdHolder(list.get(i), adInfoModel, isBuff, slot);
                    if (listener != null) {
                        listNew.add(interactionAdHolder);
                    }
                    AdEventReporter.reportAdResult(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    if (!isBuff) {
                        AdEventReporter.reportAdCache(adInfoModel);
                    }

                    BLogger.d("UAD_LOG", "请求TT插屏模版广告成功 " + interactionAdHolder.toString());
                }
                if (listener != null) {
                    listener.onLoad(listNew);
                }
            }
        });
    }

    /**
     * Tells this library's ad that it lost a bid. adObj is the winning ad, whose cpm and source
     * give the price and winner name. modelAdObj is this library's losing ad, which receives the
     * loss call. The branch is chosen by the ad type of either argument.
     */
    public static void sendLossNotification(long slotId, Object adObj, Object modelAdObj) {
        try {
            // In the reward branch the winner may be absent. With a winner, the price comes from
            // its cpm or from the bidding report. Without one, the ADX manager's average cpm is
            // used.
            if ((adObj instanceof UnionRewardVideoAd) || (modelAdObj instanceof UnionRewardVideoAd)) {
                if (adObj != null && ((UnionRewardVideoAd) adObj).getAdInfo() != null) {
                    String win_bidding = "kuai";
                    String win_bidder = "";
                    // The lowest cpm for the winner's slot is used only when the winner's cpm is
                    // the string "1".
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) adObj).getAdInfo().slotId);
                    // The price sent to the SDK is the cpm string scaled by 100. When cpm is "1",
                    // the lowest cpm is used as the string before that scaling. Example:
                    // cpm "12.34" gives 1234.0, and lowestCpm 5 with cpm "1" gives 500.0.
                    double price = Double.parseDouble("1".equals(((UnionRewardVideoAd) adObj).getAdInfo().cpm)
                            ? "" + lowestCpm : ((UnionRewardVideoAd) adObj).getAdInfo().cpm) * 100;
                    // Source names are translated for the library. "gdt" becomes "ylh", "ks"
                    // becomes "kuai", and any other source is sent as an empty string.
                    if ("gdt".equals(((UnionRewardVideoAd) adObj).getAdInfo().source)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) adObj).getAdInfo().source)) {
                        win_bidder = "kuai";
                    }

                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + price + " win_bidder=" + win_bidder, true);
                    // When the loss report data names a source, a higher-priced ad was found. Its
                    // cpm then replaces the price, and its source becomes the winner name.
                    BiddingReportData biddingReportData = BiddingReportHelper.buildLossReportData("tt", (UnionRewardVideoAd) adObj, (UnionRewardVideoAd) modelAdObj);
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {//找到更高价的ad
                        price = biddingReportData.getReportCpm() * 100.0;
                        // The winner name starts as "kuai". "gdt" becomes "ylh", and any source
                        // other than "ks" is passed through as is, so a "ks" source keeps "kuai".
                        if ("gdt".equals(biddingReportData.getSource())) {
                            win_bidding = "ylh";
                        } else if (!"ks".equals(biddingReportData.getSource())) {
                            win_bidding = biddingReportData.getSource();
                        }

                        ((UnionRewardVideoAd) modelAdObj).getAdInfo().floorPrice = price / 100 + "";
                        ((UnionRewardVideoAd) modelAdObj).getAdInfo().reportSource = biddingReportData.getSource();
                        // The stored floor price is the report price divided back by 100. A report
                        // cpm of 8.5 gives a price of 850.0 and a floorPrice of "8.5".
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + price + " win_bidder2=" + win_bidding, true);
                    } else {
                        // With no report source, the name derived from the winner's own source is
                        // used. That name may be empty.
                        win_bidding = win_bidder;
                    }


                    // The loss is sent through the wrapped ttAd, with the price scaled by 100 and
                    // the reason "102".
                    KsRewardVideoAdWrapper ad = (KsRewardVideoAdWrapper) modelAdObj;
                    ad.ttAd.loss(price, "102", win_bidding);

                    //上报
                    AdEventReporter.reportBidding("tt", slotId, ((UnionRewardVideoAd) adObj).getAdInfo(), modelAdObj, "third_bidding_loss");
                } else if (adObj == null && modelAdObj != null) {
                    // With no winning ad, the slot's average cpm times 100 is sent. For example,
                    // 4.2 gives 420.0, with reason "100" and an empty winner name.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((KsRewardVideoAdWrapper) modelAdObj).ttAd.loss(avgCpm * 100, "100", "");
                    AdEventReporter.reportBidding("tt", slotId, null, modelAdObj, "third_bidding_loss");
                }
            } else if ((adObj instanceof UnionSplashAd) || (modelAdObj instanceof UnionSplashAd)) {
                // In the splash branch the price is the winner's cpm times 100. The loss goes to
                // the CSJ splash ad held by modelAdObj.
                double price = Double.parseDouble(((UnionSplashAd) adObj).getAdInfo().cpm) * 100;
                String win_bidder = "";
                if ("gdt".equals(((UnionSplashAd) adObj).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionSplashAd) adObj).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + price);
                ((UnionSplashAd) modelAdObj).getTTSplashAd().loss(price, "102", win_bidder);
                AdEventReporter.reportBidding("tt", slotId, ((UnionSplashAd) adObj).getAdInfo(), modelAdObj, "third_bidding_loss");
            } else if ((adObj instanceof UnionInteractionAd) || (modelAdObj instanceof UnionInteractionAd)) {
                // The interaction branch sends the loss through the losing ad's full-screen video
                // object, with the same price scaling and source-name mapping.
                double price = Double.parseDouble(((UnionInteractionAd) adObj).getAdInfo().cpm) * 100;
                String win_bidder = "";
                if ("gdt".equals(((UnionInteractionAd) adObj).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionInteractionAd) adObj).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "插屏tt sendLossNotification reportPrice=" + price);
                ((UnionInteractionAd) modelAdObj).getTTFullScreenVideoAd().loss(price, "102", win_bidder);
                AdEventReporter.reportBidding("tt", slotId, ((UnionInteractionAd) adObj).getAdInfo(), modelAdObj, "third_bidding_loss");
            } else if ((adObj instanceof UnionBannerAd) || (modelAdObj instanceof UnionBannerAd)) {
                String win_bidding = "";
                // In the banner branch the losing ad is cast to GdtBannerAd, which is the type
                // loadBannerExpress builds. The loss goes to its sourceAd.
                double price = Double.parseDouble(((UnionBannerAd) adObj).getAdInfo().cpm) * 100;
                if ("gdt".equals(((UnionBannerAd) adObj).getAdInfo().source)) {
                    win_bidding = "ylh";
                } else if ("ks".equals(((UnionBannerAd) adObj).getAdInfo().source)) {
                    win_bidding = "kuai";
                }
                BLogger.e("UAD_BANNER_LOG", "tt banner sendLossNotification reportPrice=" + price);
                ((GdtBannerAd) modelAdObj).sourceAd.loss(price, "102", win_bidding);
                AdEventReporter.reportBidding("tt", slotId, ((UnionBannerAd) adObj).getAdInfo(), modelAdObj, "third_bidding_loss");
            } else if ((adObj instanceof UnionFeedAd) || (modelAdObj instanceof UnionFeedAd)) {

                    String win_bidding = "";
                    // The feed branch sends the loss to the losing ad's native express object and
                    // then reports it as a bidding loss.
                    double price = Double.parseDouble(((UnionFeedAd) adObj).getAdInfo().cpm) * 100;
                    if ("gdt".equals(((UnionFeedAd) adObj).getAdInfo().source)) {
                        win_bidding = "ylh";
                    } else if ("ks".equals(((UnionFeedAd) adObj).getAdInfo().source)) {
                        win_bidding = "kuai";
                    }
                    BLogger.d("UAD_FEED_LOG", "tt feed sendLossNotification reportPrice=" + price);
                    ((UnionFeedAd) modelAdObj).getTtNativeExpressAd().loss(price, "102", win_bidding);
                //上报
                AdEventReporter.reportBidding("tt", slotId, ((UnionFeedAd) adObj).getAdInfo(), modelAdObj, "third_bidding_loss");

            }


        } catch (Exception e) {
            // Any failure in any branch, such as a cpm that does not parse or a failed cast, is
            // logged and reported as a "third_bidding_loss" error. No loss call is sent in that
            // case.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Tells this library's ad that it won. adObj is this library's winning ad. modelAdObj is the
     * runner-up, whose cpm times 100 is sent as the price of the next-highest bid. Then the
     * winner's own ecpm is set as its price.
     */
    public static void sendWinNotification(long slotId, Object adObj, Object modelAdObj) {
        try {
            // Unlike the loss path, both arguments must be of the same ad type for a branch to
            // run. A mixed pair does nothing.
            if ((adObj instanceof UnionRewardVideoAd) && (modelAdObj instanceof UnionRewardVideoAd)) {
                if (((UnionRewardVideoAd) adObj) == null || ((UnionRewardVideoAd) adObj).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd) adObj).getAdInfo().ecpm, true);
                double reportPrice;
                if (modelAdObj != null) {
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) modelAdObj).getAdInfo().slotId);
                    // Same "1" rule as the loss path. Example: lowestCpm 5 gives 500.0, and cpm
                    // "3.20" gives 320.0.
                    reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) modelAdObj).getAdInfo().cpm) ? String.valueOf(cpm) : ((UnionRewardVideoAd) modelAdObj).getAdInfo().cpm) * 100;

                    // When the win report data names a source, its cpm times 100 replaces the
                    // runner-up price. Its cpm and source are also stored on the runner-up's
                    // model.
                    BiddingReportData biddingReportData = BiddingReportHelper.buildWinReportData("tt", (UnionRewardVideoAd) adObj, (UnionRewardVideoAd) modelAdObj);
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        reportPrice = biddingReportData.getReportCpm() * 100.0;
                        //广告价格
                        ((UnionRewardVideoAd) modelAdObj).getAdInfo().floorPrice = reportPrice/100+"";
                        ((UnionRewardVideoAd) modelAdObj).getAdInfo().reportSource = biddingReportData.getSource();
                    }

                } else {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + reportPrice, true);
                BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd) adObj).getAdInfo().ecpm, true);
                // win must be called with the runner-up price, and setPrice with the winner's own
                // ecpm. The ecpm comes from the "price" extra in bidding loads.
                KsRewardVideoAdWrapper ad = (KsRewardVideoAdWrapper) adObj;
                ad.ttAd.win(reportPrice);
                ad.ttAd.setPrice((double) ((UnionRewardVideoAd) adObj).getAdInfo().ecpm);


                //上报
                AdEventReporter.reportBidding("tt", slotId, ((UnionRewardVideoAd) adObj).getAdInfo(), modelAdObj, "third_bidding_win");
            } else if ((adObj instanceof UnionSplashAd) && (modelAdObj instanceof UnionSplashAd)) {
                if (((UnionSplashAd) adObj) == null || ((UnionSplashAd) adObj).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) adObj).getAdInfo().ecpm, true);
                // For splash, interaction, banner and feed the runner-up price is simply its cpm
                // times 100. For example, cpm "6.25" gives 625.0.
                double reportPrice = Double.parseDouble(((UnionSplashAd) modelAdObj).getAdInfo().cpm) * 100;
                ((UnionSplashAd) adObj).getTTSplashAd().win(reportPrice);
                ((UnionSplashAd) adObj).getTTSplashAd().setPrice((double) ((UnionSplashAd) adObj).getAdInfo().ecpm);


                //上报
                AdEventReporter.reportBidding("tt", slotId, ((UnionSplashAd) adObj).getAdInfo(), modelAdObj, "third_bidding_win");
            } else if ((adObj instanceof UnionInteractionAd) && (modelAdObj instanceof UnionInteractionAd)) {
                if (((UnionInteractionAd) adObj) == null || ((UnionInteractionAd) adObj).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) adObj).getAdInfo().ecpm, true);
                double reportPrice = Double.parseDouble(((UnionInteractionAd) modelAdObj).getAdInfo().cpm) * 100;
                ((UnionInteractionAd) adObj).getTTFullScreenVideoAd().win(reportPrice);
                ((UnionInteractionAd) adObj).getTTFullScreenVideoAd().setPrice((double) ((UnionInteractionAd) adObj).getAdInfo().ecpm);


                //上报
                AdEventReporter.reportBidding("tt", slotId, ((UnionInteractionAd) adObj).getAdInfo(), modelAdObj, "third_bidding_win");
            } else if ((adObj instanceof UnionBannerAd) && (modelAdObj instanceof UnionBannerAd)) {
                if (((UnionBannerAd) adObj) == null || ((UnionBannerAd) adObj).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BANNER_LOG", "TT banner sendWinNotification ecpm=" + ((UnionBannerAd) adObj).getAdInfo().ecpm, true);
                double reportPrice = Double.parseDouble(((UnionBannerAd) modelAdObj).getAdInfo().cpm) * 100;
                ((GdtBannerAd) adObj).sourceAd.win(reportPrice);
                ((GdtBannerAd) adObj).sourceAd.setPrice((double) ((UnionBannerAd) adObj).getAdInfo().ecpm);

                //上报
                AdEventReporter.reportBidding("tt", slotId, ((UnionBannerAd) adObj).getAdInfo(), modelAdObj, "third_bidding_win");
            }else if ((adObj instanceof UnionFeedAd) && (modelAdObj instanceof UnionFeedAd)) {
                if (((UnionFeedAd) adObj) == null || ((UnionFeedAd) adObj).getAdInfo() == null) {
                    return;
                }
                double reportPrice = Double.parseDouble(((UnionFeedAd) modelAdObj).getAdInfo().cpm) * 100;
                BLogger.d("UAD_FEED_LOG", "tt feed sendWinNotification ecpm=" + ((UnionFeedAd) adObj).getAdInfo().ecpm, true);
                ((UnionFeedAd) adObj).getTtNativeExpressAd().win(reportPrice);
                ((UnionFeedAd) adObj).getTtNativeExpressAd().setPrice((double) ((UnionFeedAd) adObj).getAdInfo().ecpm);

                //上报
                AdEventReporter.reportBidding("tt", slotId, ((UnionFeedAd) adObj).getAdInfo(), modelAdObj, "third_bidding_win");
            }
        } catch (Exception e) {
            // A failure in any branch is reported as a "third_bidding_win" error without logging.
            // Any win or setPrice call not yet made is skipped.
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Loads one full-screen video with the same preload shortcuts as the reward path, apart from
     * the bid-cache check. Results are wrapped in a FullScreenAdHolder, and duplicates of cached
     * full-screen material are dropped on preload.
     */
    public static void loadFullScreenVideo(final UnionAdSlot slot,
                                           final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                           final AdChainCallback sequenceCallback,
                                           final String origin,
                                           final boolean isBuff) {

        if (slot == null || !sdkInitialized) {
            int errorCode = 60006;
            if (listener != null) {
                listener.onError(errorCode, "请求TT全屏视频广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportSlotError(slot == null ? 0 : slot.getSlotId(),
                        "tt",
                        sdkInitialized?60001:errorCode,"");
            }
            BLogger.e("UAD_LOG", "请求TT全屏视频广告错误" + errorCode + " isBuff:" + isBuff, true);
            return;
        }

        // As in the reward path, this sets the caller's slot to request exactly one ad.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + isBuff);

        // The image and express sizes are fixed at 1080 by 1920. An orientation of 0 maps to 2,
        // and any other value maps to 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();


        AdEventReporter.reportBuffRequest(slot, "tt", isBuff);//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The numeric load failure is reported before the chain decision. The
                // "code:message" report follows only for normal loads.
                AdEventReporter.reportLoadFail(slot, "tt", code, message);
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT全屏视频广告失败 " + code + " : " + message + " isBuff:" + isBuff);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                BLogger.d("UAD_LOG", "请求TT全屏视频广告 " + " isBuff:" + isBuff);

                // A null ad reports the 60008 slot error before trying the chain, and only for
                // normal loads. The listener's message also notes the isBuff flag.
                if (ttFullScreenVideoAd == null) {
                    if (!isBuff) {
                        AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    }
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT全屏视频广告无返回数据" + " isBuff:" + isBuff);
                        }
                    }
                    return;
                }

                // The 3 passed here is the same value used for template draw ads. The interaction
                // video loader passes 0 for the same ad type.
                AdInfoModel adInfoModel = AdInfoModel.fromTtFullScreenVideo(slot.getSlotId(), slot.getUnitId(), 3, ttFullScreenVideoAd);
                adInfoModel.origin = origin;
                adInfoModel.appInfo = slot.getAppInfo();
                adInfoModel.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfoModel.ecpm = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                        adInfoModel.cpm = String.format("%.2f", (int) ttFullScreenVideoAd.getMediaExtraInfo().get("price") / 100.0f).replace(",", ".");
                    } else {
                        adInfoModel.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfoModel.validTime = slot.getValid_time();
                adInfoModel.wfSwitch = slot.getWf_switch();
                adInfoModel.wfSort = slot.getWf_sort();
                // Full-screen models are marked with bidStatus "1" at load time. No other loader
                // in this class sets that field.
                adInfoModel.bidStatus = "1";
                adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfoModel.reqCount = slot.getReq_count();
                adInfoModel.retryCount = slot.getRty_cn();
                adInfoModel.forceWatch = slot.isIs_force();
                adInfoModel.adOnlineStatus = slot.getAd_online_staus();

                // The cache lookup runs on every load, but its result is used only for preloads. A
                // normal load of duplicate material still reaches the listener.
                boolean isDuplicate = TtAdLoader.isDuplicateFullScreen(slot.getSlotId(), ttFullScreenVideoAd);
                if (isBuff && isDuplicate) {
                    BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfoModel);

                    if (sequenceCallback != null) {
                        sequenceCallback.onSuccess();
                    }
                    return;
                }

                FullScreenAdHolder fullAdWrapper = new FullScreenAdHolder(ttFullScreenVideoAd, adInfoModel);
                AdEventReporter.reportAdResult(adInfoModel);
                adInfoModel.loadLatencyMs = 0;
                if (!isBuff) {
                    AdEventReporter.reportAdCache(adInfoModel);
                }
                if (listener != null) {
                    listener.onLoad(fullAdWrapper);
                }
                BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");
                if (sequenceCallback != null) {
                    sequenceCallback.onSuccess();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }


        });
    }

    /**
     * Loads an interaction ad through the full-screen video request and wraps it in an
     * InteractionAdHolder list of one. The chain is used only on failure or on a null result.
     */
    public static void loadInteractionVideo(final UnionAdSlot slot,
                                            final UnionInteractionAd.UnionInteractionAdListener listener,
                                            final AdChainCallback sequenceCallback,
                                            final String origin,
                                            final boolean isBuff) {


        if (slot == null || !sdkInitialized) {
            int errorCode = 60006;
            if (listener != null) {
                listener.onError(errorCode, "请求TT插屏视频广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportSlotError(slot==null?0:slot.getSlotId(), "tt", sdkInitialized?60001:errorCode,"");
            }
            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误" + errorCode + " isBuff:" + isBuff, true);
            return;
        }

        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + isBuff);
        // The express size is fixed at 1080 by 1920, and no image size is set. Orientation uses
        // the same 0 to 2, otherwise 1 mapping.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();

        AdEventReporter.reportRequest(slot, "tt");//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", code+":"+message);
                }
                BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + code + " : " + message + " isBuff:" + isBuff);


            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                // A null ad moves along the chain first. The 60008 slot error is reported whether
                // or not this is a preload.
                if (fullScreenVideoAd == null) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT模版新插屏广告无返回数据");
                        }
                    }
                    AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                    return;
                }
                List<UnionInteractionAd> list = new ArrayList<UnionInteractionAd>();
                // Besides the usual fields, the model takes the slot's template and view size. The
                // cpm follows the same "price" rule for wfSwitch "2".
                AdInfoModel adInfoModel = AdInfoModel.fromTtFullScreenVideo(slot.getSlotId(), slot.getUnitId(), 0, fullScreenVideoAd);
                adInfoModel.origin = origin;
                adInfoModel.appInfo = slot.getAppInfo();
                adInfoModel.webInfo = slot.getWebInfo();
                adInfoModel.template = slot.getTemplate();
                adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfoModel.ecpm = (Integer) fullScreenVideoAd.getMediaExtraInfo().get("price");
                        adInfoModel.cpm = String.format("%.2f", (int) fullScreenVideoAd.getMediaExtraInfo().get("price") / 100.0f).replace(",", ".");
                    } else {
                        adInfoModel.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfoModel.retryCount = slot.getRty_cn();
                adInfoModel.wfSwitch = slot.getWf_switch();
                adInfoModel.wfSort = slot.getWf_sort();
                adInfoModel.validTime = slot.getValid_time();
                adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                // The holder gets isBuff and the slot. It joins the list only when a listener
                // exists, and the list is handed over as a single-item onLoad.
                InteractionAdHolder interactionAdHolder = new InteractionAdHolder(fullScreenVideoAd, adInfoModel, isBuff, slot);
                if (listener != null) {
                    list.add(interactionAdHolder);
                }
                AdEventReporter.reportAdResult(adInfoModel);
                adInfoModel.loadLatencyMs = 0;
                if (!isBuff) {
                    AdEventReporter.reportAdCache(adInfoModel);
                }
                BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + interactionAdHolder.toString());
                if (listener != null) {
                    listener.onLoad(list);
                }

            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
            }
        });
    }

    /**
     * Sets up the library once, with a privacy-limiting controller. Initialization is
     * asynchronous, so the loaders stay disabled until the success callback runs.
     */
    public static void initSdk(Context context,
                               String appId,
                               boolean debug,
                               UnionCustomController customController) {
        // An empty appId or a finished init makes this a no-op. A second call made before the
        // first success callback would pass this check again.
        if (TextUtils.isEmpty(appId) || sdkInitialized) {
            return;
        }

        try {
            // Allowed direct-download network types are given as 4 and 3. Multi-process support is
            // off, and video plays in a TextureView.
            mConfig = new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(context))
                    .useTextureView(true) //使用TextureView播放视频
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(debug) //可以通过日志排查问题
                    .directDownloadNetworkType(4, 3)//允许直接下载的网络状态集合
                    .supportMultiProcess(false) //是否支持多进程
                    .build();

            // The controller switches off the library's own location, phone-state, Wi-Fi state,
            // Android ID and audio access. In their place it supplies identifiers held in
            // GlobalConfig.
            mConfig.setCustomController(new TTCustomController() {
                @Override
                public boolean alist() {
                    // alist returns the opposite of the ADX manager's isForbidPerm(), so it is
                    // false whenever that manager forbids the permission.
                    return !AdTool.getAdTool().getAdxManager().isForbidPerm();
                }

                @Override
                public boolean isCanUseLocation() {
                    return false;
                }

                @Override
                public String getDevImei() {
                    // The device identifiers handed to the library come straight from
                    // GlobalConfig, whatever the matching isCanUse flags say.
                    return GlobalConfig.getImei();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }

                @Override
                public String getMacAddress() {
                    return GlobalConfig.getMac();
                }

                @Override
                public boolean isCanUseWifiState() {
                    return false;
                }

                @Override
                public String getDevOaid() {
                    return GlobalConfig.getOAID();
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return false;
                }

                @Override
                public String getAndroidId() {
                    return GlobalConfig.getAndroidId();
                }

                @Override
                public boolean isCanUsePermissionRecordAudio() {
                    return false;
                }
            });

            // The callbacks run later. Code that follows initSdk cannot assume the flag is already
            // set.
            TTAdSdk.init(context, mConfig, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    // The parameter appId shadows the field here, so the class name is needed to
                    // store it. The customController hears about init only on success.
                    TtAdLoader.appId = appId;
                    sdkInitialized = true;
                    if (customController != null) {
                        customController.onInitEnd("tt");
                    }
                    AdEventReporter.reportInit("tt", 1, "");//上报SDK初始化成功

                    BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                }

                // On failure neither the flag nor the stored appId changes, so every guarded load
                // keeps failing until a later initSdk call succeeds.
                @Override
                public void fail(int code, String msg) {
                    AdEventReporter.reportInit("tt", code, msg);//上报SDK初始化失败
                    BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                }
            });



        } catch (Exception e) {
            // Exceptions thrown while building the config or starting init are reported with code
            // 0. A null message becomes an empty string.
            AdEventReporter.reportInit("tt", 0, e.getMessage() == null ? "" : e.getMessage());//上报SDK初始化失败
            BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Returns the label from the package manager. Any exception, including a label that is not a
     * String, leaves the result as the empty string.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            //ignore
        }
        return appName;
    }

    /**
     * Records the model to be tied to a later install of packageName. An empty package name or a
     * null model is ignored.
     */
    public static void addInstallListener(String packageName, AdInfoModel adInfoModel) {
        if (TextUtils.isEmpty(packageName) || adInfoModel == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<String, AdInfoModel>();
        }

        BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + packageName);
        // A second call with the same package name replaces the earlier model.
        installListeners.put(packageName, adInfoModel);
    }

    /**
     * Loads a splash ad within the given timeout. Success is signalled by the render callback, and
     * both load and render failures go through the chain.
     */
    public static void loadSplash(final UnionAdSlot slot,
                                  final UnionSplashAd.UnionSplashAdListener listener,
                                  final AdChainCallback sequenceCallback,
                                  final String origin,
                                  final long timeout,
                                  final boolean isBuff) {

        // Nothing happens here without a listener. With one, an uninitialized SDK passes to the
        // next source while the chain has sources left, with no report. Otherwise the listener
        // gets 60006, and 60001 or 60006 is reported.
        if (slot == null || !sdkInitialized) {
            if(listener !=null){
                if(!sdkInitialized && sequenceCallback!=null && !sequenceCallback.isExhausted()){
                    sequenceCallback.loadNext("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                    return;
                }

                listener.onError(60006, "请求TT开屏广告错误");
                AdEventReporter.reportSlotError(slot == null ? 0 : slot.getSlotId(),
                        "tt",
                        sdkInitialized?60001:60006,"");
                BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
            }

            return;
        }

        AdEventReporter.reportRequest(slot, "tt");//上报请求


        //创建开屏广告请求参数AdSlot
        float width = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        // The pixel sizes feed the image size and the dp sizes feed the express size, both
        // defaulting to the full screen.
        int realWidth = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext()); //获取实际屏幕像素点
        int screenHeightInPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float height = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightInPx);
        int realHeight = screenHeightInPx; //获取实际屏幕像素点
        // A positive slot height replaces only the height, in both units. For example, 600 dp on a
        // density-3 screen gives about 1800 px, if dp2px scales by density. The width always stays
        // the screen width.
        if (slot.getExpressViewHeight() > 0) {
            height = slot.getExpressViewHeight();
            realHeight = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), height);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(realWidth, realHeight)
                .build();

        //创建广告请求类
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + adSlot.getCodeId() + " timeout=" + timeout);
        // The long timeout is narrowed to int for the library, so values beyond the int range
        // would wrap.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // The ad is treated as loaded only once it has rendered. A null ad here is handled
            // like an empty result.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT开屏广告无返回数据");
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    }
                    BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                    return;
                }

                AdInfoModel adInfoModel = AdInfoModel.fromTtSplash(slot.getSlotId(), slot.getUnitId(), csjSplashAd);
                adInfoModel.origin = origin;
                adInfoModel.appInfo = slot.getAppInfo();
                adInfoModel.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfoModel.ecpm = (Integer) csjSplashAd.getMediaExtraInfo().get("price");
                        adInfoModel.cpm = String.format("%.2f", (int) csjSplashAd.getMediaExtraInfo().get("price") / 100.0f).replace(",", ".");
                    } else {
                        adInfoModel.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfoModel.wfSort = slot.getWf_sort();
                adInfoModel.wfSwitch = slot.getWf_switch();
                // Only the splash path sets unitId again from the slot after the factory call, so
                // the success log can read it.
                adInfoModel.unitId = slot.getUnitId();
                adInfoModel.validTime = slot.getValid_time();
                adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();

                // Unlike the reward path, this passes no duplicate check and no cache report. The
                // ad goes to the listener right after its result is reported.
                KsSplashAdWrapper splashAd = new KsSplashAdWrapper(csjSplashAd, adInfoModel);
                AdEventReporter.reportAdResult(adInfoModel);
                adInfoModel.loadLatencyMs = 0;
                //返回上层
                if (listener != null) {
                    listener.onLoad(splashAd);
                }

                // Bidding splashes, those with wfSwitch "2", are told apart only in the log.
                if ("2".equals(adInfoModel.wfSwitch)) {
                    BLogger.d("UAD_LOG", "请求TT bidding开屏广告成功 cpm=" + splashAd.getAdInfo().cpm + " unitId=" + splashAd.getAdInfo().unitId);
                } else {
                    BLogger.d("UAD_LOG", "请求TT开屏广告成功 cpm=" + splashAd.getAdInfo().cpm + " unitId=" + splashAd.getAdInfo().unitId);
                }
            }

            // Left empty because a load without a render is not yet usable. The wait continues for
            // onSplashRenderSuccess or onSplashRenderFail.
            @Override
            public void onSplashLoadSuccess() {

            }

            // A load failure is reported for normal loads only, always logged, and then handed to
            // the chain or the listener.
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", csjAdError.getCode()+":"+csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }
            }

            // A render failure is handled the same way as a load failure, and the partly loaded ad
            // is discarded.
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "tt", csjAdError.getCode()+":"+csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }
            }
        }, (int) timeout);
    }



    /**
     * Loads template banner ads and wraps each in a GdtBannerAd that carries the slot. Callers
     * must pass a non-null slot, since it is read before any request.
     */
    public static void loadBannerExpress(final UnionAdSlot slot,
                                         final UnionBannerAd.UnionBannerAdListener listener,
                                         final AdChainCallback sequenceCallback,
                                         final String origin,
                                         final boolean isBuff) {

        // Same width rule as template feeds: 0 means the screen width in dp, while the height is
        // always the slot's own value.
        float width = slot.getExpressViewWidth() == 0 ? defaultExpressWidth(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();//期望view宽度
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())//广告位id
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setAdCount(slot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width, slot.getExpressViewHeight()) //期望模板广告view的大小，单位dp
                .build();
        AdEventReporter.reportRequest(slot, "tt");//上报请求
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!isBuff) {
                    AdEventReporter.reportError(slot,"tt", code+":"+message);
                }
                if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                    sequenceCallback.loadNext("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    if (sequenceCallback != null && !sequenceCallback.isExhausted()) {
                        sequenceCallback.loadNext("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求banner模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportSlotError(slot.getSlotId(), "tt", 60008,"");
                    BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告无返回数据");
                    return;
                }
                List<UnionBannerAd> bannerAdWrapperList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfoModel adInfoModel = AdInfoModel.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = slot.getAppInfo();
                    adInfoModel.webInfo = slot.getWebInfo();
                    adInfoModel.template = slot.getTemplate();
                    adInfoModel.expressViewWidth = slot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = slot.getExpressViewHeight();
                    // The source is set explicitly to "tt" on banner models. The bidding paths
                    // compare source strings to name the winning bidder.
                    adInfoModel.source = "tt";
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfoModel.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                            adInfoModel.cpm = String.format("%.2f", (int) list.get(i).getMediaExtraInfo().get("price") / 100.0f).replace(",", ".");
                       } else {
                           adInfoModel.cpm = slot.getCpm();
                       }
                    } catch (Exception e) {
                        Log.e("UAD_BANNER_LOG", "tt setCpm error:" + e.getMessage());
                    }
                    adInfoModel.wfSwitch = slot.getWf_switch();
                    adInfoModel.wfSort = slot.getWf_sort();
                    adInfoModel.validTime = slot.getValid_time();
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                    adInfoModel.reqCount = slot.getReq_count();
                    adInfoModel.retryCount = slot.getRty_cn();
                    adInfoModel.forceWatch = slot.isIs_force();
                    // With no listener the banner is not collected but is still reported. The
                    // cache report is sent only for normal loads.
                    GdtBannerAd bannerAd = new GdtBannerAd(list.get(i), adInfoModel, slot);
                    if (listener != null) {
                        bannerAdWrapperList.add(bannerAd);
                    }
                    AdEventReporter.reportAdResult(adInfoModel);
                    // Cleared after the result report so that later reports from this model carry
                    // no load latency.
                    adInfoModel.loadLatencyMs = 0;
                    if (!isBuff) {
                        AdEventReporter.reportAdCache(adInfoModel);
                    }
                    BLogger.d("UAD_BANNER_LOG", "请求TT banner模版广告成功 cpm=" + bannerAd.getCpm() + " wf_switch=" + adInfoModel.wfSwitch);
                }

                //返回上层
                if (listener != null) {
                    // The listener gets every banner from this response in one onLoad call. Unlike
                    // the reward path, the chain's onSuccess is not called here.
                    listener.onLoad(bannerAdWrapperList);
                }
            }
        });
    }
}
