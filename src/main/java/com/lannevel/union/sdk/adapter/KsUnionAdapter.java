/*
 * Connects the KsAdSDK to the union ad layer. initSdk configures the SDK once. Each load method
 * turns a UnionAdSlot into a KsScene, requests ads and wraps each returned ad with an AdInfoModel
 * filled from the slot before handing it to the listener. Load failures go to the
 * AdChainCallback's next source while the chain is not exhausted, and otherwise to the listener;
 * most paths also report through AdEventReporter. The static sdkInitialized flag gates every
 * loader, and the appId stored by initSdk feeds the reward callback extra data.
 * sendWinNotification and sendLossNotification pass bidding prices back to the SDK ads, and
 * hasDuplicateMaterial checks the AdCacheManager caches.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledPackageUtils;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.DrawVideoAdHolder;
import com.lannevel.union.sdk.ad.FullScreenAdHolder;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.adcache.BiddingReportHelper;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.PxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * All state and methods are static, so the initialized flag, appId and installListeners are shared
 * by every caller in the process.
 */
public final class KsUnionAdapter {
    //快手AppId
    private static String appId;
    //sdk是否初始化成功
    private static boolean sdkInitialized = false;


    /**
     * 快手SDK初始化
     */
    public static void initSdk(Context context, String apiId, boolean debug) {
        // Any exception from building the config or from KsAdSDK.init is caught, reported with
        // status 0 and logged. sdkInitialized then stays false, so a later call can try again.
        try {
            // An empty apiId, or any call after a successful one, returns without initializing or
            // reporting anything; the first successful id is the one kept.
            if (!TextUtils.isEmpty(apiId) && !sdkInitialized) {
                // appName is set to the host package name, and the debug flag passes straight
                // through to the SDK config.
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(apiId)
                        .appName(context.getPackageName())
                        .showNotification(true)
                        .customController(new KsCustomController() {

                            // Every can* method of this controller returns false, while the
                            // getters still supply values from GlobalConfig and
                            // InstalledPackageUtils.
                            @Override
                            public boolean canUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public boolean canReadLocation() {
                                return false;
                            }

                            @Override
                            public List<String> getInstalledPackages() {
                                return InstalledPackageUtils.getInstance().getInstalledPackages(context);
                            }

                            @Override
                            public String getOaid() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public boolean canUseOaid() {
                                return false;
                            }

                            @Override
                            public boolean canUseMacAddress() {
                                return false;
                            }

                            @Override
                            public boolean canReadInstalledPackages() {
                                return false;
                            }

                            @Override
                            public String getAndroidId() {
                                return GlobalConfig.getAndroidId();
                            }

                            @Override
                            public String getMacAddress() {
                                return GlobalConfig.getMac();
                            }
                        })
                        .debug(debug)

                        .build());

                // The flag and id are set only after KsAdSDK.init returns without throwing. Every
                // loader tests the flag, and loadRewardVideoAd2 sends appId in its extra data.
                sdkInitialized = true;
                appId = apiId;
                AdEventReporter.reportSdkInit("ks", 1, "");
                BLogger.d("UAD_LOG", "快手SDK初始化成功", true);
            }
        } catch (Exception e) {
            // A null exception message is reported as an empty string.
            AdEventReporter.reportSdkInit("ks", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            e.printStackTrace();
        }
    }


    /**
     * Loads feed ads. isBiddingCacheMode suppresses the failure report in the SDK error callback
     * but not the 60008 report for an empty result. Every returned ad is recorded, but the
     * wrappers are collected and delivered only when a listener is given.
     */
    public static void loadFeedAd(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener, AdChainCallback chainCallback, String origin, boolean isBiddingCacheMode) {
        // Every loader guards on a null slot or an uninitialized SDK.
        // The error code is 60001 when only the slot is null and 60006 when the SDK is not ready,
        // but the listener always gets 60006.
        if(adSlot==null||!sdkInitialized){
            if (listener != null) {
                listener.onError(60006, "请求KS信息流广告错误");
            }
            AdEventReporter.reportLoadFailed(adSlot != null ? adSlot.getSlotId() : 0L, "ks", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS信息流广告错误 60006", true);
            return;
        }
        float expressViewWidth;
        // A slot width of 0 means the full screen width. For example, a 1080 px screen at density
        // 3.0 gives 360.5 dp; the int cast below truncates this to 360 before dpToPx.
        if (adSlot.getExpressViewWidth() == 0) {
            expressViewWidth= screenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            expressViewWidth= adSlot.getExpressViewWidth();
        }
        int width = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int)expressViewWidth);
        // Height has no screen default, so a slot height of 0 goes to dpToPx unchanged.
        float expressViewHeight=adSlot.getExpressViewHeight();
        int height =  PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);
        BLogger.d("UAD_LOG", "请求KS信息流广告 unitId = " + adSlot.getUnitId()+" expressViewWidth="+expressViewWidth+" width="+width+" height="+height);

        // A unit id that is not a number silently leaves 0, and the request is still sent with it;
        // each loader follows this pattern.
        long unitId=0;
        try{
            unitId=Long.parseLong(adSlot.getUnitId());
        }catch (Exception e){

        }
        //获取广告请求对象
        KsScene scene = new KsScene.Builder(unitId)
                .width(width)
                .height(height)
                .adNum(adSlot.getAdCount())
                .build();
        // The request is counted only after the slot passes the guard. A guard failure therefore
        // produces a failure report with no matching request.
        AdEventReporter.reportRequest(adSlot, "ks");
        // Both failure callbacks route the same way: the chain loads its next source if it is not
        // exhausted, and only otherwise does the listener see the error.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (chainCallback != null && !chainCallback.isExhausted()) {
                    chainCallback.loadNext("ks");
                } else if (listener != null) {
                    listener.onError(i, s);
                }
                // In bidding cache mode the report is skipped only here. The empty-list branch
                // below reports 60008 in either mode.
                if (!isBiddingCacheMode) {
                    AdEventReporter.reportLoadFailed(adSlot, "ks", i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求KS信息流模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.size() == 0) {
                    if (chainCallback != null && !chainCallback.isExhausted()) {
                        chainCallback.loadNext("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportLoadFailed(adSlot.getSlotId(), "ks", 60008, "");

                    BLogger.e("UAD_LOG", "请求KS信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfoModel adInfoModel = AdInfoModel.fromKsFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = adSlot.getAppInfo();
                    adInfoModel.webInfo = adSlot.getWebInfo();
                    adInfoModel.template = adSlot.getTemplate();
                    adInfoModel.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        // With wf_switch "2" the price comes from the ad itself. For example,
                        // getECPM 1234 is divided by 100 and formatted as "12.34"; the comma
                        // replacement keeps a dot where the default locale would write "12,34".
                        // Any other wf_switch copies the slot's cpm string. An exception here
                        // leaves cpm unset and is only logged.
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfoModel.ecpm = list.get(i).getECPM();
                            adInfoModel.cpm = String.format("%.2f", (float) list.get(i).getECPM() / 100).replace(",", ".");
                        } else {
                            adInfoModel.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:" + e.getMessage());
                    }
                    adInfoModel.wfSwitch = adSlot.getWf_switch();
                    adInfoModel.wfSort = adSlot.getWf_sort();
                    adInfoModel.validTime = adSlot.getValid_time();
                    adInfoModel.retryCount = adSlot.getRty_cn();
                    // Each ad gets its own AdInfoModel, and the wrapper also keeps the slot and
                    // the bidding flag.
                    UnionFeedAdImpl unionRewardVideoAd = new UnionFeedAdImpl(list.get(i), adInfoModel, isBiddingCacheMode,adSlot);
                    if (listener != null) {
                        unionFeedAdList.add(unionRewardVideoAd);
                    }
                    AdEventReporter.recordAd(adInfoModel);
                    BLogger.d("UAD_LOG", "请求KS信息流模版广告成功 " + unionRewardVideoAd.toString());
                }
                // The listener receives one list with all the wrappers in SDK order. The feed path
                // never calls chainCallback.onSuccess.
                if (listener != null) {
                    listener.onLoad(unionFeedAdList);
                }
            }
        });

    }


    /**
     * Loads one splash ad. Unlike the other loaders, its error callback reports the failure before
     * choosing between the chain and the listener.
     */
    public static void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, AdChainCallback chainCallback, String origin, boolean isBiddingCacheMode) {
        if(adSlot==null||!sdkInitialized){
            if (listener != null) {
                listener.onError(60006, "请求KS开屏广告错误");
            }
            AdEventReporter.reportLoadFailed(adSlot != null ? adSlot.getSlotId() : 0L, "ks", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS开屏广告错误60006", true);
            return;
        }
        // The request is reported before the unit id is parsed and before the load manager check,
        // so a missing manager still counts as a request.
        AdEventReporter.reportRequest(adSlot, "ks");

        //获取广告请求对象


        long unitId=0;
        try{
            unitId=Long.parseLong(adSlot.getUnitId());
        }catch (Exception e){

        }

        // Only the position id is set; the splash scene gets no size and no count.
        KsScene scene = new KsScene.Builder(unitId).build();

            // A missing load manager sends 60007 straight to the listener, without trying the
            // chain and without a failure report.
            if (KsAdSDK.getLoadManager() == null) {
                listener.onError(60007, "ks sdk not init");
                return;
            }
            BLogger.d("UAD_LOG", "请求KS开屏广告：" + scene.getPosId());
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (!isBiddingCacheMode) {
                        AdEventReporter.reportLoadFailed(adSlot, "ks", code + ":" + msg);
                    }
                    BLogger.e("UAD_LOG", "请求KS开屏广告失败 " + code + " : " + msg, true);
                    if (chainCallback != null && !chainCallback.isExhausted()) {
                        chainCallback.loadNext("ks");
                    } else if (listener != null) {
                        listener.onError(code, msg);
                    }
                }

                // The intermediate request result is ignored; only onError and
                // onSplashScreenAdLoad drive the flow.
                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                    // A null ad is handled like an SDK error. Outside bidding cache mode 60008 is
                    // reported, and then the chain or the listener is told.
                    if (ad == null) {
                        if (!isBiddingCacheMode) {
                            AdEventReporter.reportLoadFailed(adSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS开屏广告无返回数据", true);
                        if (chainCallback != null && !chainCallback.isExhausted()) {
                            chainCallback.loadNext("ks");
                        } else if (listener != null) {
                            listener.onError(-1, "请求KS开屏广告无返回数据");
                        }
                        return;
                    }
                    // Unlike the feed path, the splash model gets no template or view sizes.
                    AdInfoModel adInfoModel = AdInfoModel.fromKsSplash(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = adSlot.getAppInfo();
                    adInfoModel.webInfo = adSlot.getWebInfo();

                    // Splash uses the same wf_switch price rule as the feed path; a failure here
                    // is only logged under UAD_BIDDING_LOG.
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfoModel.ecpm = ad.getECPM();
                            adInfoModel.cpm = String.format("%.2f", (float) ad.getECPM() / 100).replace(",", ".");
                        } else {
                            adInfoModel.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }

                    // Latency is the time since the slot's start fetch time. For example, a fetch
                    // started at 1000 ms and loaded at 1450 ms gives 450.
                    adInfoModel.wfSort = adSlot.getWf_sort();
                    adInfoModel.wfSwitch = adSlot.getWf_switch();
                    adInfoModel.unitId = adSlot.getUnitId();
                    adInfoModel.validTime = adSlot.getValid_time();
                    // loadLatencyMs is held only while recordAd reads it, and is reset
                    // to 0 right after so later reports do not reuse it.
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    // The listener gets the wrapper only after recordAd. This path never calls
                    // chainCallback.onSuccess.
                    UnionSplashAd unionSplashAd = new KsSplashAdWrapper(ad, adInfoModel);
                    AdEventReporter.recordAd(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    if (listener != null) {
                        listener.onLoad(unionSplashAd);
                    }
                    // Bidding and non-bidding splash ads differ here only in the log line.
                    if ("2".equals(adInfoModel.wfSwitch)) {
                        //bidding请求的广告
                        BLogger.d("UAD_LOG", "请求KS bidding开屏广告成功 cpm=" + unionSplashAd.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_LOG", "请求KS开屏广告成功 cpm=" + unionSplashAd.getAdInfo().cpm);
                    }
                }
            });

    }


    /**
     * Loads one reward video. In bidding cache mode it skips the request when BiddingCacheHelper
     * already holds an ad for the unit id, drops ads whose material matches a cached one, and
     * never calls cacheAd. On success the listener gets the ad first, then the chain's onSuccess
     * runs.
     */
    public static void loadRewardVideoAd2(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdChainCallback chainCallback, String origin, boolean isBiddingCacheMode) {
        if(adSlot==null||!sdkInitialized){
            if (listener != null) {
                listener.onError(60006, "请求KS激励视频广告错误");
            }
            if (!isBiddingCacheMode) {
                AdEventReporter.reportLoadFailed(adSlot != null ? adSlot.getSlotId() : 0L, "ks", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS激励视频广告错误60006", true);
            return;
        }

        // An already cached ad counts as success for the chain, and the listener gets nothing in
        // this case.
        if (isBiddingCacheMode && BiddingCacheHelper.hasCachedAdForUnitId(adSlot.getUnitId())) {
            if (chainCallback != null) {
                chainCallback.onSuccess();
            }
            return;
        }

        // The caller's slot count is overwritten to 1, and that change remains after the call.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS激励视频广告 adCount = " + adSlot.getAdCount(), !isBiddingCacheMode);
        long unitId=0;
        try{
            unitId=Long.parseLong(adSlot.getUnitId());
        }catch (Exception e){

        }
        // The reward callback extra data holds thirdUserId, the device id, and extraData, built
        // from the appId stored by initSdk and this slot.
        Map<String, String> map = new HashMap<>();
        map.put("thirdUserId", GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
        map.put("extraData", ExtraParamsUtils.getExtraParams(appId, adSlot));
        //获取广告请求对象
        KsScene scene = new KsScene.Builder(unitId)
                .rewardCallbackExtraData(map)
                .build();

        AdEventReporter.reportRequest(adSlot, "ks", isBiddingCacheMode);
        // Unlike the splash path, a missing load manager here tries the next chain source before
        // erroring the listener with 60007.
        if (KsAdSDK.getLoadManager() == null) {
            if (chainCallback != null && !chainCallback.isExhausted()) {
                chainCallback.loadNext("ks");
            } else if (listener != null) {
                listener.onError(60007, "ks sdk not init");
            }
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The string-form report is skipped in bidding cache mode. The code and msg
                // overload on the next line runs in every mode, so outside that mode both reports
                // are sent.
                if (!isBiddingCacheMode) {
                    AdEventReporter.reportLoadFailed(adSlot, "ks", code + ":" + msg);
                }
                AdEventReporter.reportLoadFailed(adSlot, "ks", code, msg);
                BLogger.e("UAD_LOG", "请求KS激励视频广告失败 " + code + " : " + msg);
                if (chainCallback != null && !chainCallback.isExhausted()) {
                    chainCallback.loadNext("ks");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // An empty list moves the chain on or errors the listener with -1, and reports
                // 60008 only outside bidding cache mode.
                if (list == null || list.size() == 0) {
                    if (chainCallback != null && !chainCallback.isExhausted()) {
                        chainCallback.loadNext("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS激励视频广告无返回数据");
                    }
                    if (!isBiddingCacheMode) {
                        AdEventReporter.reportLoadFailed(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                    return;
                }

                // Only the first ad of the list is used; any further ads are ignored.
                AdInfoModel adInfoModel = AdInfoModel.fromKsRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                // Ad_online_staus, req_count and is_force are copied only on the reward and full
                // screen paths.
                adInfoModel.adOnlineStatus = adSlot.getAd_online_staus();
                adInfoModel.origin = origin;
                adInfoModel.appInfo = adSlot.getAppInfo();
                adInfoModel.webInfo = adSlot.getWebInfo();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfoModel.ecpm = list.get(0).getECPM();
                        adInfoModel.cpm = String.format("%.2f", (float) list.get(0).getECPM() / 100).replace(",", ".");
                    } else {
                        adInfoModel.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfoModel.wfSwitch = adSlot.getWf_switch();
                adInfoModel.wfSort = adSlot.getWf_sort();
                adInfoModel.validTime = adSlot.getValid_time();
                adInfoModel.loadLatencyMs = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfoModel.reqCount = adSlot.getReq_count();
                adInfoModel.retryCount = adSlot.getRty_cn();
                adInfoModel.forceWatch = adSlot.isIs_force();
                // The duplicate check runs in every mode but matters only in bidding cache mode;
                // it compares the ad's llsid with the request ids of cached ads.
                boolean hasDuplicate = hasDuplicateMaterial(adSlot.getSlotId(), list.get(0));
                // A duplicate still counts as success for the chain. It is recorded with
                // recordDuplicate instead of recordAd, and it never reaches the listener or
                // cacheAd.
                if (isBiddingCacheMode && hasDuplicate) {
                    BLogger.d("UAD_LOG", "请求KS激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.recordDuplicate(adInfoModel);
                    if (chainCallback != null) {
                        chainCallback.onSuccess();
                    }
                    return;
                }

                UnionRewardVideoAd unionRewardVideoAd = new KsRewardVideoAdWrapper(list.get(0), adInfoModel);
                AdEventReporter.recordAd(adInfoModel);
                adInfoModel.loadLatencyMs = 0;
                if (!isBiddingCacheMode) {
                    AdEventReporter.cacheAd(adInfoModel);
                }

                BLogger.d("UAD_LOG", "请求KS激励视频广告成功");
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
                // The chain is told of success only after the listener has received the ad.
                if (chainCallback != null) {
                    chainCallback.onSuccess();
                }

            }

            // The full result list is not used; loading completes in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }
        });

    }


    /**
     * Loads draw video ads; here chainCallback comes before listener in the parameters. The price
     * is never taken from the ad, because each model copies the slot's cpm.
     */
    public static void loadDrawVideoAd(UnionAdSlot adSlot, AdChainCallback chainCallback, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String origin, boolean isBiddingCacheMode) {
        if(adSlot==null||!sdkInitialized){
            if (listener != null) {
                listener.onError(60006, "请求KS视频流广告错误");
            }
            if (!isBiddingCacheMode) {
                AdEventReporter.reportLoadFailed(adSlot == null ? 0 : adSlot.getSlotId(), "ks", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS视频流广告错误 60006", true);
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ks");
        BLogger.d("UAD_LOG", "请求KS视频流广告 adCount = " + adSlot.getAdCount()+" unitId = "+adSlot.getUnitId());
        // An unparseable unit id leaves -1 here, where the other loaders leave 0.
        long unitId=-1;
        try{
            unitId=Long.parseLong(adSlot.getUnitId());
        }catch (Exception e){

        }
        KsScene scene = new KsScene.Builder(unitId)
                .adNum(adSlot.getAdCount())
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (chainCallback != null && !chainCallback.isExhausted()) {
                    chainCallback.loadNext("ks");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
                if (!isBiddingCacheMode) {
                    AdEventReporter.reportLoadFailed(adSlot, "ks", code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS视频流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // Empty results follow the same order as the other loaders: next chain source
                // first, then -1 to the listener.
                if (list == null || list.isEmpty()) {
                    if (chainCallback != null && !chainCallback.isExhausted()) {
                        chainCallback.loadNext("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS视频流模版广告无返回数据");
                    }

                    if (!isBiddingCacheMode) {
                        AdEventReporter.reportLoadFailed(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS视频流模版广告无返回数据");
                    return;
                }

                // Every ad is added to the list even when listener is null, and each one is
                // recorded.
                List<UnionDrawVideoAd> lst = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {

                    AdInfoModel adInfoModel = AdInfoModel.fromKsDraw(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = adSlot.getAppInfo();
                    adInfoModel.webInfo = adSlot.getWebInfo();
                    // expressViewWidth and expressViewHeight are assigned twice with the same
                    // values.
                    adInfoModel.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = adSlot.getExpressViewHeight();
                    adInfoModel.screenType = adSlot.getScreenType();
                    adInfoModel.template = adSlot.getTemplate();
                    adInfoModel.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = adSlot.getExpressViewHeight();
                    adInfoModel.cpm = adSlot.getCpm();
                    adInfoModel.wfSwitch = adSlot.getWf_switch();
                    adInfoModel.wfSort = adSlot.getWf_sort();
                    adInfoModel.validTime = adSlot.getValid_time();
                    // Each draw model measures latency from the same slot start time, and the
                    // value is reset to 0 after recordAd.
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - adSlot.getStartFetchTime();


                    // The holder also receives the slot's scene and the slot itself.
                    DrawVideoAdHolder unionDrawVideoAd = new DrawVideoAdHolder(list.get(i), adInfoModel, adSlot.getScene(),adSlot);
                    lst.add(unionDrawVideoAd);
                    AdEventReporter.recordAd(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    BLogger.d("UAD_LOG", "请求KS视频流模版广告成功 " + unionDrawVideoAd.toString());
                }


                if (listener != null) {
                    listener.onLoad(lst);
                }
            }
        });
    }


    /**
     * A null slot or an uninitialized SDK ends the load with error 60006, as in the other loaders.
     */
    public static void loadInteractionAd(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener interactionAdListener, AdChainCallback chainCallback, String origin, boolean isBiddingCacheMode) {
        if(adSlot==null||!sdkInitialized){
            if (interactionAdListener != null) {
                interactionAdListener.onError(60006, "请求KS插屏广告错误");
            }
            AdEventReporter.reportLoadFailed(adSlot != null ? adSlot.getSlotId() : 0L, "ks", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS插屏广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求KS插屏广告 adCount = " + adSlot.getAdCount() + " unitId = " + adSlot.getUnitId());

        long unitId=0;
        try{
            unitId=Long.parseLong(adSlot.getUnitId());
        }catch (Exception e){

        }
        //获取广告请求对象
        KsScene scene = new KsScene.Builder(unitId)
                .adNum(1)
                .build();


        AdEventReporter.reportRequest(adSlot, "ks");
        // The scene asks for one ad, but the load callback still wraps every ad that comes back.
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (chainCallback != null && !chainCallback.isExhausted()) {
                    chainCallback.loadNext("ks");
                } else if (interactionAdListener != null) {
                    interactionAdListener.onError(code, msg);
                }
                // On this path failures are reported in every mode, bidding cache included, and so
                // is the 60008 for an empty list.
                AdEventReporter.reportLoadFailed(adSlot, "ks", code + ":" + msg);
                BLogger.e("UAD_LOG", "请求KS模版插屏广告失败 " + code + " : " + msg);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list == null || list.size() == 0) {
                    if (chainCallback != null && !chainCallback.isExhausted()) {
                        chainCallback.loadNext("ks");
                    } else if (interactionAdListener != null) {
                        interactionAdListener.onError(-1, "请求KS模版插屏广告无返回数据");
                    }
                    AdEventReporter.reportLoadFailed(adSlot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_LOG", "请求KS模版插屏广告无返回数据");
                    return;
                }


                List<UnionInteractionAd> dataList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfoModel adInfoModel = AdInfoModel.fromKsInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adInfoModel.origin = origin;
                    adInfoModel.appInfo = adSlot.getAppInfo();
                    adInfoModel.webInfo = adSlot.getWebInfo();
                    adInfoModel.template = adSlot.getTemplate();
                    adInfoModel.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfoModel.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfoModel.ecpm = list.get(i).getECPM();
                            // Same cpm conversion as the feed path; dividing by (float) 100 gives
                            // the same result as casting the ECPM first.
                            adInfoModel.cpm = String.format("%.2f", list.get(i).getECPM() / (float) 100).replace(",", ".");
                        } else {
                            adInfoModel.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfoModel.retryCount = adSlot.getRty_cn();
                    adInfoModel.wfSwitch = adSlot.getWf_switch();
                    adInfoModel.wfSort = adSlot.getWf_sort();
                    adInfoModel.validTime = adSlot.getValid_time();
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    // Each interstitial model gets its own latency, which is recorded and then
                    // reset. Each model is also cached outside bidding cache mode.
                    InteractionAdHolder unionRewardVideoAd = new InteractionAdHolder(list.get(i), adInfoModel,isBiddingCacheMode,adSlot);
                    if (interactionAdListener != null) {
                        dataList.add(unionRewardVideoAd);
                    }
                    AdEventReporter.recordAd(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    if (!isBiddingCacheMode) {
                        AdEventReporter.cacheAd(adInfoModel);
                    }
                    BLogger.d("UAD_LOG", "请求KS插屏模版广告成功 " + unionRewardVideoAd.toString());
                }

                if (interactionAdListener != null) {
                    interactionAdListener.onLoad(dataList);
                }
            }
        });

    }


    /**
     * Loads one full screen video. isQuite turns off the failure reports, cacheAd and the log
     * output that takes the flag. It never stops the calls to the listener or the chain.
     */
    public static void loadFullScreenVideoAd2(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, AdChainCallback chainCallback, String origin, boolean isQuite) {
        if(adSlot==null||!sdkInitialized){
            if (listener != null) {
                listener.onError(60006, "请求KS全屏视频广告错误");
            }
            if (!isQuite) {
                AdEventReporter.reportLoadFailed(adSlot != null ? adSlot.getSlotId() : 0L, "ks", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS全屏视频广告错误60006", true);
            return;
        }
        // As in the reward path, the caller's slot count is forced to 1.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS全屏视频广告 adCount = " + adSlot.getAdCount(), !isQuite);

        long unitId=0;
        try{
            unitId=Long.parseLong(adSlot.getUnitId());
        }catch (Exception e){

        }
        //获取广告请求对象
        KsScene scene = new KsScene.Builder(unitId)
                .build();

        AdEventReporter.reportRequest(adSlot, "ks", isQuite);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Failure reports and the error log both follow isQuite; the chain or listener is
                // notified either way.
                if (!isQuite) {
                    AdEventReporter.reportLoadFailed(adSlot, "ks", code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS全屏视频广告失败 " + code + " : " + msg, !isQuite);
                if (chainCallback != null && !chainCallback.isExhausted()) {
                    chainCallback.loadNext("ks");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                if (list == null || list.size() == 0) {
                    if (chainCallback != null && !chainCallback.isExhausted()) {
                        chainCallback.loadNext("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS全屏视频广告无返回数据");
                    }
                    if (!isQuite) {
                        AdEventReporter.reportLoadFailed(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS全屏视频广告无返回数据", !isQuite);
                    return;
                }

                AdInfoModel adInfoModel = AdInfoModel.fromKsFullScreenVideo(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                adInfoModel.adOnlineStatus = adSlot.getAd_online_staus();
                adInfoModel.origin = origin;
                adInfoModel.appInfo = adSlot.getAppInfo();
                adInfoModel.webInfo = adSlot.getWebInfo();
                // The price always comes from the slot here, with no wf_switch check, and
                // bidStatus is fixed to "1".
                adInfoModel.cpm = adSlot.getCpm();
                adInfoModel.validTime = adSlot.getValid_time();
                adInfoModel.wfSwitch = adSlot.getWf_switch();
                adInfoModel.wfSort = adSlot.getWf_sort();
                adInfoModel.bidStatus = "1";
                adInfoModel.loadLatencyMs = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfoModel.reqCount = adSlot.getReq_count();
                adInfoModel.retryCount = adSlot.getRty_cn();
                adInfoModel.forceWatch = adSlot.isIs_force();

                // Only the first ad of the list is wrapped.
                FullScreenAdHolder unionRewardVideoAd = new FullScreenAdHolder(list.get(0), adInfoModel);

                AdEventReporter.recordAd(adInfoModel);

                adInfoModel.loadLatencyMs = 0;
                if (!isQuite) {
                    AdEventReporter.cacheAd(adInfoModel);
                }

                BLogger.d("UAD_LOG", "请求KS全屏视频广告成功", !isQuite);
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
                // As with reward video, the chain's onSuccess runs after the listener.
                if (chainCallback != null) {
                    chainCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Tells the winning KS ad which price it beat. Both arguments must be the same ad kind, or no
     * branch matches and nothing happens. Prices held as cpm strings are scaled by 100 to a long
     * for setBidEcpm. Any exception, such as a cpm that does not parse, goes to
     * reportBiddingFailure instead of being thrown.
     */
    public static void sendWinNotification(long slotId, Object winAd, Object lossAd) {
        try {
            if (winAd instanceof UnionRewardVideoAd && lossAd instanceof UnionRewardVideoAd) {
                if (winAd == null || ((UnionRewardVideoAd) winAd).getAdInfo() == null) {
                    return;
                }
                double reportCpm = 0;
                if (lossAd != null) {
                    // A loser cpm of "1" is replaced by the slot's lowest cpm from the ADX
                    // manager. For example, lowest 5 gives 500, while cpm "8.25" gives 825.
                    int lowestPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossAd).getAdInfo().slotId);
                    reportCpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) lossAd).getAdInfo().cpm) ? String.valueOf(lowestPrice) : ((UnionRewardVideoAd) lossAd).getAdInfo().cpm) * 100;


                    // When buildWinReport returns a source, its price overrides the one above and
                    // is written back to the loser as floorPrice and reportSource. For example, a
                    // report cpm of 7.5 gives 750 and floorPrice "7.5".
                    BiddingReportData biddingReportData = BiddingReportHelper.buildWinReport("ks", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lossAd);
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        reportCpm = biddingReportData.getReportCpm() * 100;

                        ((UnionRewardVideoAd) lossAd).getAdInfo().floorPrice = reportCpm / 100 + "";
                        ((UnionRewardVideoAd) lossAd).getAdInfo().reportSource = biddingReportData.getSource();
                    }
                } else {
                    reportCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                // winAd is cast to KsRewardVideoAdWrapper to reach the raw ksAd, so this branch
                // expects the winner to be that wrapper.
                BLogger.d("UAD_BIDDING_LOG", "KS sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winAd).getAdInfo().ecpm, true);
                ((KsRewardVideoAdWrapper) winAd).ksAd.setBidEcpm(((UnionRewardVideoAd) winAd).getAdInfo().ecpm, (long) reportCpm);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
            } else if (winAd instanceof UnionSplashAd && lossAd instanceof UnionSplashAd) {
                if (winAd == null || ((UnionSplashAd) winAd).getAdInfo() == null) {
                    return;
                }
                // Splash, interstitial and feed use the loser's cpm directly, truncated after
                // scaling; for example, "12.349" gives 1234.
                long reportCpm = (long) (Double.parseDouble(((UnionSplashAd) lossAd).getAdInfo().cpm) * 100);
                BLogger.d("UAD_BIDDING_LOG", "开屏KS sendWinNotification setBidEcpm=" + reportCpm, true);
                ((UnionSplashAd) winAd).getKsSplashAd().setBidEcpm(((UnionSplashAd) winAd).getAdInfo().ecpm, reportCpm);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionSplashAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
            } else if (winAd instanceof UnionInteractionAd && lossAd instanceof UnionInteractionAd) {
                if (winAd == null || ((UnionInteractionAd) winAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "插屏KS sendWinNotification setBidEcpm=" + ((UnionInteractionAd) winAd).getAdInfo().ecpm, true);
                long reportCpm = (long) (Double.parseDouble(((UnionInteractionAd) lossAd).getAdInfo().cpm) * 100);
                ((UnionInteractionAd) winAd).getKsInterstitialAd().setBidEcpm(((UnionInteractionAd) winAd).getAdInfo().ecpm, reportCpm);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionInteractionAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
            } else if (winAd instanceof UnionFeedAd && lossAd instanceof UnionFeedAd) {
                if (winAd == null || ((UnionFeedAd) winAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_FEED_LOG", "ks feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) winAd).getAdInfo().ecpm, true);
                long reportCpm = (long) (Double.parseDouble(((UnionFeedAd) lossAd).getAdInfo().cpm) * 100);
                ((UnionFeedAd) winAd).getKsFeedAd().setBidEcpm(((UnionFeedAd) winAd).getAdInfo().ecpm, reportCpm);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionFeedAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingFailure("ks", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells the losing KS ad, lowerAd, that it was beaten. It calls reportAdExposureFailed with
     * the winner's price scaled by 100. A branch matches when either argument has its ad kind.
     * Exceptions, including failed casts and unparseable prices, are logged and reported as a
     * bidding failure.
     */
    public static void sendLossNotification(long slotId, Object biddingAd, Object lowerAd) {
        try {
            if (biddingAd instanceof UnionRewardVideoAd || lowerAd instanceof UnionRewardVideoAd) {
                double competPrice = 0;
                double reportCpm = 0;
                // The winner name appears only in logs: a "gdt" source is logged as "ylh", "tt"
                // stays "tt", and anything else stays "ks".
                String win_bidder = "ks";
                if (biddingAd != null && ((UnionRewardVideoAd) biddingAd).getAdInfo() != null) {
                    int lowestPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) biddingAd).getAdInfo().slotId);
                    // As in the win path, a winner cpm of "1" is replaced by the slot's lowest cpm
                    // before scaling by 100.
                    if ("1".equals(((UnionRewardVideoAd) biddingAd).getAdInfo().cpm)) {
                        reportCpm = lowestPrice;
                    } else {
                        reportCpm = Double.parseDouble(((UnionRewardVideoAd) biddingAd).getAdInfo().cpm);
                    }
                    reportCpm = 100 * reportCpm;
                    if ("gdt".equals(((UnionRewardVideoAd) biddingAd).getAdInfo().source)) {
                        win_bidder = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) biddingAd).getAdInfo().source)) {
                        win_bidder = "tt";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice=" + reportCpm + " win_bidder=" + win_bidder, true);

                    BiddingReportData biddingReportData = BiddingReportHelper.buildLossReport("ks", (UnionRewardVideoAd) biddingAd, (UnionRewardVideoAd) lowerAd);
                    // The report price replaces the winner's only when it is lower. With a winner
                    // at 10.00, giving 1000, a report of 8.0 (800) is used, while a report of 12.0
                    // would be ignored.
                    if (!TextUtils.isEmpty(biddingReportData.getSource()) && (biddingReportData.getReportCpm() * 100 < reportCpm)) {
                        reportCpm = biddingReportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) lowerAd).getAdInfo().floorPrice = reportCpm / 100 + "";
                        ((UnionRewardVideoAd) lowerAd).getAdInfo().reportSource = biddingReportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice2=" + reportCpm + " win_bidder=" + win_bidder, true);
                    }
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    // winEcpm is an int, so the scaled price is truncated; for example, 1234.9
                    // becomes 1234.
                    adExposureFailedReason.winEcpm = (int) reportCpm;
                    ((KsRewardVideoAdWrapper) lowerAd).ksAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionRewardVideoAd) biddingAd).getAdInfo(), lowerAd, "third_bidding_loss");
                } else if (biddingAd == null && lowerAd != null) {
                    // With no bidding winner, the competing price is the slot's average cpm, so
                    // 3.2 becomes 320. The bidding result is then reported with a null winner.
                    competPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification avgCpm=" + competPrice + " win_bidder=onLine", true);
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    adExposureFailedReason.winEcpm = (int) (competPrice * 100);
                    ((KsRewardVideoAdWrapper) lowerAd).ksAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdEventReporter.reportBiddingResult("ks", slotId, null, lowerAd, "third_bidding_loss");
                }
            } else if (biddingAd instanceof UnionSplashAd || lowerAd instanceof UnionSplashAd) {
                // These branches need both ads: the winner's cpm is parsed and the loser's raw SDK
                // ad is notified. If either one is missing, control lands in the catch block.
                double reportCpm = Double.parseDouble(((UnionSplashAd) biddingAd).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportCpm;
                ((UnionSplashAd) lowerAd).getKsSplashAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionSplashAd) biddingAd).getAdInfo(), lowerAd, "third_bidding_loss");
            } else if (biddingAd instanceof UnionInteractionAd || lowerAd instanceof UnionInteractionAd) {
                double reportCpm = Double.parseDouble(((UnionInteractionAd) biddingAd).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportCpm;
                ((UnionInteractionAd) lowerAd).getKsInterstitialAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionInteractionAd) biddingAd).getAdInfo(), lowerAd, "third_bidding_loss");
            } else if (biddingAd instanceof UnionFeedAd || lowerAd instanceof UnionFeedAd) {
                double reportCpm = Double.parseDouble(((UnionFeedAd) biddingAd).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportCpm;
                ((UnionFeedAd) lowerAd).getKsFeedAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionFeedAd) biddingAd).getAdInfo(), lowerAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingFailure("ks", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Maps a package name to the ad model it belongs to. It stays null until the first
     * addInstallListener call. Because it is a WeakHashMap, an entry can disappear once its key
     * string is no longer strongly referenced elsewhere.
     */
    public static WeakHashMap<String, AdInfoModel> installListeners;

    /**
     * Empty package names and null models are ignored; a second model for the same package
     * replaces the first.
     */
    public static void addInstallListener(String packageName, AdInfoModel adInfoModel) {
        if (TextUtils.isEmpty(packageName) || adInfoModel == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进KS安装监听队列 " + packageName);
        installListeners.put(packageName, adInfoModel);
    }

    /**
     * 根据屏幕宽度像素和density计算屏幕宽度(dp)
     *
     * @return context为空时返回640
     */
    private static float screenWidthDp(Context context) {
        if (context == null) {
            return 640;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // A density that is not positive is treated as 1, which avoids dividing by zero; 720 px
        // then reads as 720 dp.
        float densityDpi = density <= 0.0f ? 1.0f : density;
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / densityDpi;
        // Adding 0.5 rounds to the nearest value once the caller casts to int: 359.7 becomes 360.2
        // and then 360.
        return widthDp + 0.5f;
    }

    /**
     * 激励视频是否存在相同的物料
     */
    static boolean hasDuplicateMaterial(long slotId, KsRewardVideoAd ad) {

        // Any exception, such as a missing media extra map or a cached ad without info, is
        // swallowed and treated as no duplicate.
        try {

            // Concatenating with "" turns a missing llsid into the string "null", which is still
            // compared below.
            String llsid = "" + ad.getMediaExtraInfo().get("llsid");

            // An ad is a duplicate when its llsid equals the requestId of any ad cached under the
            // same slot in the reward, splash waterfall or interstitial cache; the first match
            // returns true.
            if (AdCacheManager.rewardCache != null && AdCacheManager.rewardCache.size() > 0
                    && AdCacheManager.rewardCache.containsKey(slotId)
                    && AdCacheManager.rewardCache.get(slotId) != null
                    && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheManager.rewardCache.get(slotId).size(); i++) {
                    if (llsid.equals(AdCacheManager.rewardCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }


            if (AdCacheManager.splashWaterfallCache != null && AdCacheManager.splashWaterfallCache.size() > 0
                    && AdCacheManager.splashWaterfallCache.containsKey(slotId)
                    && AdCacheManager.splashWaterfallCache.get(slotId) != null
                    && AdCacheManager.splashWaterfallCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheManager.splashWaterfallCache.get(slotId).size(); i++) {
                    if (llsid.equals(AdCacheManager.splashWaterfallCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }

            if (AdCacheManager.interactionCache != null && AdCacheManager.interactionCache.size() > 0
                    && AdCacheManager.interactionCache.containsKey(slotId)
                    && AdCacheManager.interactionCache.get(slotId) != null
                    && AdCacheManager.interactionCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheManager.interactionCache.get(slotId).size(); i++) {
                    if (llsid.equals(AdCacheManager.interactionCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }

        // Reached when no cache holds ads for the slot or no requestId matches.
        return false;
    }
}
