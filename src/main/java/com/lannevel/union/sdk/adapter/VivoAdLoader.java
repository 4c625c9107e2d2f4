/*
 * Adapts the vivo ad SDK to the union ad layer: it starts the SDK once, loads full-screen video,
 * reward video and splash ads, and sends bidding win or loss prices to vivo ad objects. Each load
 * builds AdParams from the slot's unit id and creates a vivo ad whose listener builds an
 * AdInfoModel when the ad is ready, stores it on a holder or wrapper, and reports events. It then
 * forwards show, click and close callbacks to the interaction listener the wrapper carries. On
 * failure, a load either passes to the waterfall chain through loadNext, or reports onError to the
 * listener once the chain is absent or exhausted. Static state is shared by every ad:
 * showStartTime is written on show and read on close, sdkInitialized is set by the init callback
 * and gates reward loads, and installListeners is filled on the first app click.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.FullScreenAdHolder;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * All members are static and the class is final, so the three fields below are shared by every ad
 * this class loads, across all formats.
 */
public final class VivoAdLoader {

    // 缓存的应用安装监听器，弱引用
    private static WeakHashMap<String, AdInfoModel> installListeners;

    // 播放开始时间
    private static long showStartTime;

    // 初始化状态
    private static boolean sdkInitialized;

    /**
     * 上报比价失败
     */
    public static void reportBiddingLoss(long slotId, Object otherRewardBidResult, Object bidResult) {
        // Any cast, null or number-parse failure inside the branches below is caught and reported
        // as a bidding error tagged third_bidding_loss, so the caller never sees an exception.
        try {
            // The reward branch is taken if either argument is a reward ad. bidResult is then cast
            // to KsRewardVideoAdWrapper to reach the vivo ad that receives the loss notice.
            if (otherRewardBidResult instanceof UnionRewardVideoAd || bidResult instanceof UnionRewardVideoAd) {
                if (otherRewardBidResult != null && ((UnionRewardVideoAd) otherRewardBidResult).getAdInfo() != null) {
                    // Looks up the lowest cpm configured for the rival's slot id. It is only used
                    // when the rival's cpm string is exactly "1".
                    int maxCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherRewardBidResult).getAdInfo().slotId);

                    double thirdPrice;
                    // A cpm of "1" is replaced by the lowest cpm. Example: a lowest cpm
                    // of 5 gives 5 here and 500 after the line below.
                    if ("1".equals(((UnionRewardVideoAd) otherRewardBidResult).getAdInfo().cpm)) {
                        // Turns the int into a string and parses it back, which yields the same
                        // number as a double.
                        thirdPrice = Double.parseDouble("" + maxCpm);
                    } else {
                        // Parses the rival's cpm string. A null or non-numeric cpm throws here and
                        // ends in the catch below.
                        thirdPrice = Double.parseDouble(((UnionRewardVideoAd) otherRewardBidResult).getAdInfo().cpm);
                    }
                    // Converting to a price in hundredths. The int cast on the notify call
                    // truncates, so a cpm of "2.357" becomes 235.7 and is sent as 235.
                    thirdPrice = thirdPrice * 100.0;

                    BLogger.d("UAD_BIDDING_LOG", "VV sendLossNotification reportPrice=" + thirdPrice, true);
                    ((KsRewardVideoAdWrapper) bidResult).vivoAd.sendLossNotification(1, (int) thirdPrice);
                    // The event carries the rival's ad info and this ad, so both sides of the
                    // comparison are recorded.
                    AdEventReporter.reportBiddingEvent("vv", slotId, ((UnionRewardVideoAd) otherRewardBidResult).getAdInfo(), ((UnionRewardVideoAd) bidResult), "third_bidding_loss");
                } else if (otherRewardBidResult == null && bidResult != null) {
                    // No rival means the request lost without a third-party bidder. The slot's
                    // average cpm is sent with reason 10001, scaled by 100.
                    double avgThirdCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // Example: an average cpm of 4.2 is logged as 4.2 and sent to vivo as 420.
                    BLogger.d("UAD_BIDDING_LOG", "VV sendLossNotification avgCpm=" + avgThirdCpm + " win_bidder=onLine", true);
                    ((KsRewardVideoAdWrapper) bidResult).vivoAd.sendLossNotification(10001, (int) (avgThirdCpm * 100));
                    //上报第三方竞败事件
                    AdEventReporter.reportBiddingEvent("vv", slotId, null, bidResult, "third_bidding_loss");
                }
            } else if (otherRewardBidResult instanceof UnionSplashAd || bidResult instanceof UnionSplashAd) {
                //开屏竞价失败
                double thirdPrice = Double.parseDouble(((UnionSplashAd) otherRewardBidResult).getAdInfo().cpm) * 100;
                // The splash branch scales the rival cpm by 100 once, as the reward branch does.
                // Example: "3.5" is sent as 350. A null rival throws here and is reported
                // as an error.
                BLogger.d("UAD_BIDDING_LOG", "开屏VV sendLossNotification reportPrice=" + thirdPrice, true);
                ((UnionSplashAd) bidResult).getVivoSplashAd().sendLossNotification(10001, (int) (thirdPrice));
                // Unlike the reward branch, the splash event passes null instead of the rival's ad
                // info.
                AdEventReporter.reportBiddingEvent("vv", slotId, null, bidResult, "third_bidding_loss");
            }
        } catch (Exception e) {
            // The message is logged first, then the same failure is reported with its localized
            // text.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            //上报第三方竞败错误事件
            AdEventReporter.reportBiddingError("vv", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 上报比价成功
     */
    public static void reportBiddingWin(long slotId, Object otherRewardBidResult, Object bidResult) {
        // Both arguments must be the same ad type, reward or splash; a mixed pair or a null
        // argument matches neither branch and nothing is sent. Note that the win notice goes to
        // the first argument's vivo ad, with price 0, while bidResult only appears in the event
        // report.
        try {
            if (otherRewardBidResult instanceof UnionRewardVideoAd && bidResult instanceof UnionRewardVideoAd) {
                if (otherRewardBidResult != null && ((UnionRewardVideoAd) otherRewardBidResult).getAdInfo() != null) {
                    // Logs the ecpm stored on the winning ad's info. The notice itself sends 0
                    // rather than this value.
                    BLogger.d("UAD_BIDDING_LOG", "VV sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) otherRewardBidResult).getAdInfo().ecpm, true);
                    ((KsRewardVideoAdWrapper) otherRewardBidResult).vivoAd.sendWinNotification(0);
                    AdEventReporter.reportBiddingEvent("vv", slotId, ((UnionRewardVideoAd) otherRewardBidResult).getAdInfo(), bidResult, "third_bidding_win");
                }
            } else if (otherRewardBidResult instanceof UnionSplashAd && bidResult instanceof UnionSplashAd) {
                //开屏竞价成功
                if (otherRewardBidResult != null && ((UnionSplashAd) otherRewardBidResult).getAdInfo() != null) {
                    // The splash path mirrors the reward path, reaching the vivo object through
                    // getVivoSplashAd instead of a wrapper field.
                    BLogger.d("UAD_BIDDING_LOG", "开屏VV sendWinNotification setBidEcpm=" + ((UnionSplashAd) otherRewardBidResult).getAdInfo().ecpm, true);
                    ((UnionSplashAd) otherRewardBidResult).getVivoSplashAd().sendWinNotification(0);
                    AdEventReporter.reportBiddingEvent("vv", slotId, ((UnionSplashAd) otherRewardBidResult).getAdInfo(), bidResult, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Failures here are reported as a bidding error tagged third_bidding_win, without a
            // log line.
            AdEventReporter.reportBiddingError("vv", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 初始化SDK
     *
     * @param application Application
     * @param appId       appId
     * @param debug       isDebug
     */
    public static void initSdk(Application application, String appId, boolean debug) {
        // Does nothing when appId is empty or a previous init has already called back. The whole
        // setup sits in a try so a throwing builder or manager is only logged.
        try {
            if (!TextUtils.isEmpty(appId) && !sdkInitialized) {
                // One permission flag, taken once here, drives the location, app-list, IMSI and
                // Wi-Fi switches below. Because the anonymous controller captures this local, a
                // later change to the forbid setting is not seen by the overrides.
                boolean canUse = !AdTool.getAdTool().getAdxManager().isForbidPerm();
                VAdConfig vAdConfig = new VAdConfig.Builder()
                        .setMediaId(appId)
                        .setDebug(debug)
                        .setCustomController(new VCustomController() {
                            @Override
                            public boolean isCanUseLocation() {
                                return canUse;
                            }

                            @Override
                            public String getImei() {
                                // The IMEI from GlobalConfig is handed to vivo whatever canUse is.
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                // Phone-state access is always refused, independent of canUse.
                                return false;
                            }

                            @Override
                            public boolean isCanUseApplist() {
                                return canUse;
                            }

                            @Override
                            public boolean isCanUseImsi() {
                                return canUse;
                            }

                            @Override
                            public boolean isCanUseWifiState() {
                                return canUse;
                            }

                        })
                        .build();
                // Init reports its outcome asynchronously, so sdkInitialized stays false until one
                // of these two callbacks runs.
                VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() {
                    @Override
                    public void suceess() {
                        // Marking success lets loadRewardVideo proceed, and the init result is
                        // reported with status 1.
                        sdkInitialized = true;
                        //上报初始化成功
                        AdEventReporter.reportInitResult("vv", 1, "");
                        BLogger.d("UAD_LOG", "Vivo SDK初始化成功", true);
                    }

                    @Override
                    public void failed(VivoAdError vivoAdError) {
                        // Failure also sets the flag, so reward loads are attempted after a failed
                        // init. The reported reason is "code:msg", or an empty string when the
                        // message is null.
                        sdkInitialized = true;
                        //上报初始化失败
                        AdEventReporter.reportInitResult("vv", 0,
                                vivoAdError.getMsg() == null ? "" : vivoAdError.getCode() + ":" + vivoAdError.getMsg());
                        // The log uses the error's toString rather than the code and message pair
                        // that was reported.
                        BLogger.d("UAD_LOG", "Vivo SDK初始化失败：" + vivoAdError.toString(), true);
                    }
                });
            }
        } catch (Exception e) {
            // An exception here leaves sdkInitialized false, so a later call to initSdk can try
            // again.
            BLogger.e("UAD_LOG", "VivoSDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 加载全屏视频广告
     *
     * @param slot            外层传递进来的slot
     * @param listener        回调监听器，外层回调给开发者的监听器
     * @param originalChainCb 瀑布流链路回调
     * @param isBuff          是否为预加载广告
     */
    public static void loadFullScreenVideo(final UnionAdSlot slot,
                                           final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                           final AdChainCallback originalChainCb, final String origin, final boolean isBuff) {
        // Unlike loadRewardVideo, this method does not check sdkInitialized. A null slot is
        // answered straight to the listener with code 60001, and the waterfall chain is not
        // advanced.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求vivo全屏插屏广告错误");
            }

            //上报加载入参错误
            if (isBuff) {
                long thirdId = slot == null ? 0 : slot.getSlotId();
            } else {
                // Inside this block slot is always null, so the reported slot id is always 0.
                // Buffered loads report nothing.
                AdEventReporter.reportLoadError((slot == null ? 0 : slot.getSlotId()),
                        "vv", 60001, "");
            }
            // The error is logged even for buffered requests.
            BLogger.e("UAD_LOG", "请求vivo全屏插屏广告错误 " + 60001, true);
            // Returning here means no vivo object is created and no slot request is reported.
            return;
        }

        //上报加载请求
        AdEventReporter.reportSlotRequest(slot, "vv", isBuff);

        // 封装AdInfo对象的结构体
        final FullScreenAdHolder holder = new FullScreenAdHolder("vv");

        // 设置请求参数
        AdParams adParams = new AdParams.Builder(slot.getUnitId())
                .build();

        // The ad is built on the current non-ad activity. Its listener closes over holder, whose
        // vivoAd field is assigned just before loadVideoAd so that onAdReady can read it.
        final UnifiedVivoInterstitialAd unifiedVivoInterstitialAd = new UnifiedVivoInterstitialAd(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adParams,
                new UnifiedVivoInterstitialAdListener() {

                    // Counts play time while the ad is showing; it is created in onAdShow and
                    // cancelled in onAdClose.
                    private CountDownTimer mCountDownTimer;
                    // Incremented once per one-second tick, so it roughly holds seconds of play.
                    // It is reset to 0 only when the timer is cancelled on close.
                    private long downTime;                  // 视频时长记录
                    // Keeps install tracking and the reward-click report to the first click on
                    // this ad object.
                    private boolean isOnAdClicked;          // 缓存广告点击状态


                    @Override
                    public void onAdReady() {
                        // Reads holder.vivoAd, which is set before the load call, so the vivo
                        // object is available when the ad becomes ready.
                        final AdInfoModel adInfo = AdInfoModel.fromVivoInterstitial(slot.getSlotId(), slot.getUnitId(), holder.vivoAd);
                        adInfo.source = "vv";
                        adInfo.origin = origin;
                        //from Waterfall
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        // The full-screen path always takes cpm from the waterfall slot config,
                        // never from a vivo bid price.
                        adInfo.cpm = slot.getCpm();
                        adInfo.validTime = slot.getValid_time();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        // bidStatus is set only on this full-screen path.
                        adInfo.bidStatus = "1";
                        //设置配置下发到请求广告耗时
                        adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                        adInfo.reqCount = slot.getReq_count();
                        adInfo.retryCount = slot.getRty_cn();
                        adInfo.forceWatch = slot.isIs_force();

                        holder.setAdInfo(adInfo);

                        //加载成功日志
                        AdEventReporter.reportAdLoaded(adInfo);
                        // Cleared after the load report, so reportPreload and any later report
                        // using this object carry 0.
                        adInfo.loadLatencyMs = 0;
                        // The preload-ready event is sent only for non-buffered loads.
                        if (!isBuff) {
                            //上报预加载就绪事件
                            AdEventReporter.reportPreload(adInfo);
                        }

                        // 回调广告请求成功
                        if (listener != null) {
                            // The listener receives the holder before the chain is told of
                            // success.
                            listener.onLoad(holder);
                        }
                        BLogger.d("UAD_LOG", "请求vivo全屏视频广告成功", !isBuff);
                        //广告瀑布流链路自动回调
                        if (originalChainCb != null) {
                            // On success the chain callback is called whether or not a listener
                            // exists.
                            originalChainCb.onSuccess();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // Stored in the shared static field, so closing any ad measures from the
                        // most recent show.
                        showStartTime = System.currentTimeMillis();
                        //上报播放事件
                        AdEventReporter.reportShow(holder.getAdInfo());

                        // The interaction listener is set on the holder by its user after load; if
                        // it is absent, only the report is sent.
                        if (holder.getAdInteractionListener() != null) {
                            holder.getAdInteractionListener().onAdShow();
                        }

                        // 视频时长重计时
                        if (mCountDownTimer != null) {
                            // A repeated onAdShow cancels the old timer. downTime is not reset
                            // here, so counting continues from its current value.
                            mCountDownTimer.cancel();
                        }
                        // With a duration of Integer.MAX_VALUE ms, about 24.8 days, and a 1000 ms
                        // interval, the timer in practice runs until onAdClose cancels it;
                        // onFinish does nothing.
                        mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Each tick adds one, so after about 20 seconds of play downTime
                                // is near 20.
                                downTime++;
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        mCountDownTimer.start();
                    }

                    @Override
                    public void onAdClick() {
                        // A vivo click is forwarded to the listener as onAdVideoBarClick.
                        if (holder.getAdInteractionListener() != null) {
                            holder.getAdInteractionListener().onAdVideoBarClick();
                        }
                        //上报点击事件
                        AdEventReporter.reportClick(holder.getAdInfo());
                        // Only the first click on an app ad reports a reward click and registers
                        // an install listener; later clicks only send the plain click report.
                        if (holder.getAdInfo() != null && holder.getAdInfo().isApp && !isOnAdClicked) {
                            AdEventReporter.reportRewardClick(holder.getAdInfo());
                            //添加应用安装监听
                            VivoAdLoader.addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
                            isOnAdClicked = true;
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Any exception, such as a null ad info when computing isFromTP, ends
                        // close handling silently, and the preload that follows is skipped.
                        try {
                            if (holder.getAdInteractionListener() != null) {
                                boolean isReward;
                                // Without ad info, the reward is granted without checking play
                                // time.
                                if (holder.getAdInfo() == null) {
                                    isReward = true;
                                } else if (AdTool.getAdTool().getAdxManager().getFullAdRewardTime() > 0) {
                                    // The configured reward time is in milliseconds and is
                                    // compared in seconds. Example: 15000 gives 15.0, so a
                                    // downTime of 14 means no reward and 15 grants it.
                                    isReward = downTime >= (AdTool.getAdTool().getAdxManager().getFullAdRewardTime() / 1000.0);
                                } else {
                                    // When no positive reward time is configured, 30 seconds of
                                    // counted play are required.
                                    isReward = downTime >= 30;
                                }
                                BLogger.d("UAD_LOG", "isReward=" + isReward);
                                // The reward verdict is sent with amount 0 and an empty name,
                                // before onAdClose, and only when an interaction listener exists.
                                holder.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                                holder.getAdInteractionListener().onAdClose();
                            }
                            // Cancelling and zeroing here keeps a later show of the same listener
                            // from counting on top of old time.
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer = null;
                                downTime = 0;
                            }
                            // 上报播放关闭事件
                            AdEventReporter.reportClose(holder.getAdInfo(), System.currentTimeMillis() - showStartTime);
                            // Both close reports run even when no interaction listener is set.
                            AdEventReporter.reportAdClose(holder.getAdInfo());
                            List<Long> ids = new ArrayList<>();
                            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                            long higestId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                            long otherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                            // The ad counts as coming from the manager's bidding, highest or other
                            // slot when its slotId equals any of those three ids.
                            boolean isFromTP = bidSlotId == holder.getAdInfo().slotId || higestId == holder.getAdInfo().slotId || otherId == holder.getAdInfo().slotId;
                            // Example: with slotId 100 matching the bidding slot and realSlotId
                            // 205, id 205 is preloaded; with realSlotId 0, id 100 is used instead.
                            if (!isFromTP || holder.getAdInfo().realSlotId <= 0) {
                                ids.add(holder.getAdInfo().slotId);
                            } else {
                                ids.add(holder.getAdInfo().realSlotId);
                            }
                            // Starts a waterfall video preload for the single chosen slot id right
                            // after the ad closes.
                            AdCacheManager.getInstance().preLoadWfVideoAd(0, ids, true);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailed(final VivoAdError vivoAdError) {
                        //上报播放错误事件
                        try {
                            // The log line is shown only for non-buffered requests, matching the
                            // report rule below.
                            BLogger.e("UAD_LOG", "请求vivo全屏视频广告失败 " + vivoAdError.getCode() + " : " + vivoAdError.getMsg() + " isBuff:" + isBuff, !isBuff);
                            //判断是否为入buff广告请求
                            if (isBuff) {
                                // 预加载请求不上报加载失败
                            } else {
                                //加载广告失败事件上报
                                AdEventReporter.reportLoadFailure(slot, "vv", vivoAdError.getCode() + ":" + vivoAdError.getMsg());
                            }

                            // The listener hears onError only when there is no chain or the chain
                            // is exhausted; otherwise the failure is passed on through loadNext.
                            if (originalChainCb != null && !originalChainCb.isExhausted()) {//瀑布流链路还能继续，直接加载下一层链路
                                originalChainCb.loadNext("vv");
                            } else {
                                if (listener != null) {
                                    listener.onError(vivoAdError.getCode(), vivoAdError.getMsg());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
        // Of the media callbacks, only completion is used for full-screen ads. Video errors are
        // not forwarded here, unlike reward ads.
        unifiedVivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoCompletion() {
                // Here the listener is told before the completion report; the reward path reports
                // first.
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(holder.getAdInfo());
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {

            }

            @Override
            public void onVideoCached() {

            }
        });
        // Must come before loadVideoAd, because onAdReady builds the ad info from holder.vivoAd.
        holder.vivoAd = unifiedVivoInterstitialAd;
        // Starts the asynchronous load; results arrive through the listener above.
        unifiedVivoInterstitialAd.loadVideoAd();
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideo(final UnionAdSlot slot,
                                       final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       final AdChainCallback originalChainCb, final String origin, final boolean isBuff) {
        // Reward loads also require init to have called back. Unlike the other formats, this early
        // failure goes to the chain's loadNext when possible, and only then to the listener with
        // 60006.
        if (slot == null || !sdkInitialized) {
            // 参数为空或SDK未初始化时也回调加载失败
            if (originalChainCb != null && !originalChainCb.isExhausted()) {
                originalChainCb.loadNext("vv");
            } else if (listener != null) {
                listener.onError(60006, "请求vivo激励视频广告错误");
            }
            if (isBuff) {
                long thirdId = slot == null ? 0 : slot.getSlotId();
            } else {
                // The reported code tells the two causes apart. Example: a null slot after init
                // reports 60001, while an init not yet finished reports 60006; the listener gets
                // 60006 in both cases.
                AdEventReporter.reportLoadError((slot == null ? 0 : slot.getSlotId()),
                        "vv", sdkInitialized ? 60001 : 60006, "");
            }
            // The log always shows 60006, whatever code was reported.
            BLogger.e("UAD_LOG", "请求vivo激励视频广告错误" + 60006, true);
            return;
        }
        // Requests one ad per load before any request is sent.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求vivo激励视频广告 unitId=" + slot.getUnitId(), !isBuff);

        // 预加载时已有该广告位的缓存则直接回调成功
        if (isBuff && BiddingCacheHelper.hasCachedAdForUnitId(slot.getUnitId())) {
            // A buffered request whose unit id is already cached counts as success for the chain.
            // No vivo request or slot request report is made, and the listener is not called.
            if (originalChainCb != null) {
                originalChainCb.onSuccess();
            }
            // Returning here also skips reportSlotRequest below.
            return;
        }

        // 设置请求参数
        AdParams adParams = new AdParams.Builder(slot.getUnitId())
                .build();

        //上报加载请求
        AdEventReporter.reportSlotRequest(slot, "vv", isBuff);

        // Its vivoAd field is assigned just before loadAd, so onAdReady can read the vivo object's
        // price.
        final KsRewardVideoAdWrapper rewardVideoAdWrapper = new KsRewardVideoAdWrapper("vv");

        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adParams,
                new UnifiedVivoRewardVideoAdListener() {

                    // Limits the reward-click report and install registration to the first click
                    // per ad.
                    private boolean isOnAdClicked;          // 缓存广告点击状态

                    @Override
                    public void onAdReady() {
                        // Depends on rewardVideoAdWrapper.vivoAd, which is set before the load
                        // call.
                        final AdInfoModel adInfo = AdInfoModel.fromVivoRewardVideo(slot.getSlotId(), slot.getUnitId(), rewardVideoAdWrapper.vivoAd);
                        adInfo.source = "vv";
                        adInfo.origin = origin;
                        //from Waterfall
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        try {
                            // With waterfall switch "2" or "3", the price comes from the vivo bid
                            // instead of the slot's configured cpm.
                            if ("2".equals(slot.getWf_switch()) || "3".equals(slot.getWf_switch())) {
                                //上报统一结构实体ecpm、ecpmLevel
                                adInfo.ecpm = rewardVideoAdWrapper.vivoAd.getPrice();
                                adInfo.ecpmLevel = "" + rewardVideoAdWrapper.vivoAd.getPrice();
                                //bidding无cpm，这里用竞价价格换算cpm
                                adInfo.cpm = String.format("%.2f", rewardVideoAdWrapper.vivoAd.getPrice() / 100.00f).replace(",", ".");
                            } else {
                                // Any other switch value keeps the cpm from the waterfall config.
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                        }
                        // If the price lookup above throws, cpm stays as
                        // AdInfoModel.fromVivoRewardVideo set it, and these fields are still
                        // filled.
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        //设置配置下发到请求广告耗时
                        adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                        adInfo.reqCount = slot.getReq_count();
                        adInfo.retryCount = slot.getRty_cn();
                        adInfo.forceWatch = slot.isIs_force();

                        // Stores the info before reporting, so the show, click and close handlers
                        // can read it from the wrapper.
                        rewardVideoAdWrapper.setAdInfo(adInfo);

                        //加载成功日志
                        AdEventReporter.reportAdLoaded(adInfo);
                        // Cleared after the load report, so later reports using this object carry
                        // 0 latency.
                        adInfo.loadLatencyMs = 0;
                        if (!isBuff) {
                            //上报预加载就绪事件
                            AdEventReporter.reportPreload(adInfo);
                        }

                        // 回调广告请求成功
                        if (listener != null) {
                            // The listener receives the wrapper itself, which later carries the
                            // interaction listener these callbacks use.
                            listener.onLoad(rewardVideoAdWrapper);
                        }
                        BLogger.d("UAD_LOG", "请求vivo激励视频广告成功", !isBuff);
                        //广告瀑布流链路自动回调
                        if (originalChainCb != null) {
                            originalChainCb.onSuccess();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // Uses the same static start time as full-screen ads.
                        showStartTime = System.currentTimeMillis();
                        //上报播放事件
                        AdEventReporter.reportShow(rewardVideoAdWrapper.getAdInfo());
                        if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                            rewardVideoAdWrapper.getAdInteractionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        // A click is forwarded as onAdVideoBarClick, as on the full-screen path.
                        if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                            rewardVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        //上报点击事件
                        AdEventReporter.reportClick(rewardVideoAdWrapper.getAdInfo());
                        // Only the first click on an app ad reports the reward click and registers
                        // for install tracking.
                        if (rewardVideoAdWrapper.getAdInfo() != null && rewardVideoAdWrapper.getAdInfo().isApp && !isOnAdClicked) {
                            AdEventReporter.reportRewardClick(rewardVideoAdWrapper.getAdInfo());
                            //添加应用安装监听
                            VivoAdLoader.addInstallListener(rewardVideoAdWrapper.getAdInfo().packageName, rewardVideoAdWrapper.getAdInfo());
                            isOnAdClicked = true;
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Here the listener's onAdClose runs before the close reports. Reward is
                        // decided by vivo through onRewardVerify, not by timing.
                        try {
                            if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                                rewardVideoAdWrapper.getAdInteractionListener().onAdClose();
                            }
                            // 上报播放关闭事件
                            AdEventReporter.reportAdClose(rewardVideoAdWrapper.getAdInfo());
                            AdEventReporter.reportClose(rewardVideoAdWrapper.getAdInfo(), System.currentTimeMillis() - showStartTime);

                            // Logs the requesting slot id, which may differ from the id chosen for
                            // the preload below.
                            BLogger.d("UAD_THIRD", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                            List<Long> ids = new ArrayList<>();
                            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                            long higestId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                            long otherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                            // Same slot-choice rule as the full-screen close: a realSlotId above 0
                            // is used only when slotId matches one of the manager's three slot
                            // ids.
                            boolean isFromTP = bidSlotId == rewardVideoAdWrapper.getAdInfo().slotId || higestId == rewardVideoAdWrapper.getAdInfo().slotId || otherId == rewardVideoAdWrapper.getAdInfo().slotId;
                            if (!isFromTP || rewardVideoAdWrapper.getAdInfo().realSlotId <= 0) {
                                ids.add(rewardVideoAdWrapper.getAdInfo().slotId);
                            } else {
                                ids.add(rewardVideoAdWrapper.getAdInfo().realSlotId);
                            }
                            // Any exception before this line, such as a null ad info, is swallowed
                            // and skips the preload.
                            AdCacheManager.getInstance().preLoadWfVideoAd(0, ids, true);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailed(final VivoAdError vivoAdError) {
                        // Unlike the full-screen path, this handler has no try, and its code and
                        // message are joined with "-" instead of ":".
                        BLogger.e("UAD_LOG", "请求vivo激励视频广告失败 " + vivoAdError.getCode() + "-" + vivoAdError.getMsg(), !isBuff);
                        //判断是否为入buff广告请求
                        if (isBuff) {
                            // 预加载请求不上报加载失败
                        } else {
                            //加载广告失败事件上报
                            AdEventReporter.reportLoadFailure(slot, "vv", vivoAdError.getCode() + "-" + vivoAdError.getMsg());
                        }

                        // The chain takes priority; the listener's onError is reached only without
                        // a chain or after it is exhausted.
                        if (originalChainCb != null && !originalChainCb.isExhausted()) {//瀑布流链路还能继续，直接加载下一层链路
                            originalChainCb.loadNext("vv");
                        } else {
                            if (listener != null) {
                                listener.onError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }
                    }

                    // Vivo decides the reward; each verify is reported and forwarded as granted
                    // with amount 3000.
                    @Override
                    public void onRewardVerify() {
                        //上报激励事件
                        AdEventReporter.reportRewardVerify(rewardVideoAdWrapper.getAdInfo());
                        if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                            // The amount 3000 is fixed for every vivo reward, whatever the ad
                            // itself carries.
                            rewardVideoAdWrapper.getAdInteractionListener().onRewardVerify(true, 3000, "");
                        }
                    }

                });
        // Only completion and video errors are forwarded for reward ads; the other media callbacks
        // are empty.
        unifiedVivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoCompletion() {
                // On this path the report is sent before the listener is told.
                AdEventReporter.reportVideoComplete(rewardVideoAdWrapper.getAdInfo());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                //广告异常回调
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    // The vivo error details are dropped; the listener only learns that an error
                    // happened.
                    rewardVideoAdWrapper.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onVideoCached() {

            }
        });
        // Must precede loadAd so that onAdReady can read the price and build ad info from this
        // object.
        rewardVideoAdWrapper.vivoAd = unifiedVivoRewardVideoAd;
        // Starts the asynchronous load; the outcome arrives through the reward listener above.
        unifiedVivoRewardVideoAd.loadAd();
    }

    /**
     * 加载开屏广告
     */
    public static void loadSplash(final UnionAdSlot slot,
                                  final UnionSplashAd.UnionSplashAdListener listener,
                                  final AdChainCallback originalChainCb,
                                  final String origin,
                                  final long timeout,
                                  final boolean isBuff) {
        // A null slot always goes straight to onError with 60001, whether or not the request is
        // buffered, and the chain is not advanced.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求vivo开屏广告错误");
            }
            // slot is null in this block, so the reported slot id is always 0.
            AdEventReporter.reportLoadError((slot == null ? 0 : slot.getSlotId()), "vv", 60001, "");
            BLogger.e("UAD_LOG", "请求vivo开屏广告错误 " + 60001, true);
            return;
        }

        //上报加载请求
        AdEventReporter.reportSlotRequest(slot, "vv");

        // Logged without the visibility flag the other loaders pass.
        BLogger.d("UAD_LOG", "请求vivo开屏广告 unitId=" + slot.getUnitId() + " timeout=" + timeout);
        // Held through the UnionSplashAd type, so the listener reaches the vivo view and object
        // through its setters and getters.
        final UnionSplashAd splashAd = new KsSplashAdWrapper("vv");

        AdParams.Builder adParamsBuilder = new AdParams.Builder(slot.getUnitId());
        // Orientation is always 1 for splash requests.
        adParamsBuilder.setSplashOrientation(1);          // 设置开屏广告方向
        // The long timeout is narrowed to int. Example: 3000 stays 3000, while values beyond the
        // int range wrap around.
        adParamsBuilder.setFetchTimeout((int) timeout);    // 设置开屏拉取超时时间

        // The splash constructor takes the listener before the params, unlike the interstitial and
        // reward constructors.
        UnifiedVivoSplashAd unifiedVivoSplashAd = new UnifiedVivoSplashAd(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                new UnifiedVivoSplashAdListener() {

                    private boolean isOnAdClicked;
                    private long startTime = System.currentTimeMillis();

                    @Override
                    public void onAdReady(View view) {
                        // The view is stored before the ad info is built, so the wrapper holds it
                        // by the time the listener is told.
                        splashAd.setVivoSplashAdView(view);
                        final AdInfoModel adInfo = AdInfoModel.fromVivoSplash(slot.getSlotId(), slot.getUnitId(), splashAd.getVivoSplashAd());
                        adInfo.origin = origin;
                        try {
                            // Only switch "2" uses the bid price here; "3" falls back to the slot
                            // cpm, unlike the reward path.
                            if ("2".equals(slot.getWf_switch())) {
                                //上报统一结构实体ecpm、ecpmLevel
                                adInfo.ecpm = splashAd.getVivoSplashAd().getPrice();
                                // ecpmLevel comes from vivo's price level, whereas the reward path
                                // uses the price itself.
                                adInfo.ecpmLevel = splashAd.getVivoSplashAd().getPriceLevel();
                                //bidding无cpm，这里用竞价价格换算cpm
                                adInfo.cpm = String.format("%.2f", splashAd.getVivoSplashAd().getPrice() / 100.00f).replace(",", ".");
                            } else {
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                        }
                        // Unlike the other formats, the splash path also copies unitId from the
                        // slot and does not set source.
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.appInfo = slot.getAppInfo();
                        adInfo.webInfo = slot.getWebInfo();
                        adInfo.unitId = slot.getUnitId();
                        adInfo.validTime = slot.getValid_time();

                        //设置配置下发到请求广告耗时
                        adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();

                        // Stores the info so that show, click, skip and time-over reports can read
                        // it.
                        splashAd.setAdInfo(adInfo);
                        //加载成功日志
                        AdEventReporter.reportAdLoaded(adInfo);
                        // Cleared after the load report, so later reports carry 0.
                        adInfo.loadLatencyMs = 0;

                        // 回调广告请求成功
                        if (listener != null) {
                            // Unlike the other formats, a ready splash neither calls the chain's
                            // onSuccess nor sends a preload report.
                            listener.onLoad(splashAd);
                        }
                        // The log text notes bidding when the switch is "2", so the cpm source can
                        // be told apart.
                        BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? "请求VV bidding开屏广告成功 cpm=" + adInfo.cpm : "请求VV开屏广告成功 cpm=" + adInfo.cpm);
                    }

                    @Override
                    public void onAdShow() {
                        // Show and click are forwarded with a null view argument. showStartTime is
                        // not updated for splash ads.
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdShow(null);
                        }
                        // 上报播放事件
                        AdEventReporter.reportShow(splashAd.getAdInfo());
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        //判断是否为入buff广告请求
                        if (isBuff) {
                            // 预加载请求不上报加载失败
                        } else {
                            AdEventReporter.reportLoadFailure(slot, "vv", error.getCode() + ":" + error.getMsg());
                        }
                        BLogger.e("UAD_LOG", "请求VV开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                        //瀑布流链路还能继续，直接加载下一层链路
                        if (originalChainCb != null && !originalChainCb.isExhausted()) {
                            // The chain is advanced whenever it exists and is not exhausted, so
                            // the listener is not told.
                            originalChainCb.loadNext("vv");
                        } else {//链路已用尽时回调失败
                            if (listener != null) {
                                // The listener's message is prefixed with the failure text, unlike
                                // the other formats, which pass the raw vivo message.
                                listener.onError(error.getCode(), "请求VV开屏广告失败 " + error.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onAdClick() {
                        // The click is forwarded before it is reported, the same order as the
                        // other formats.
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdClick(null);
                        }
                        //上报点击事件
                        AdEventReporter.reportClick(splashAd.getAdInfo());
                        // As in the other formats, only the first click on an app splash reports
                        // the reward click and registers the install listener.
                        if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !isOnAdClicked) {
                            AdEventReporter.reportRewardClick(splashAd.getAdInfo());
                            //添加应用安装监听
                            addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                            isOnAdClicked = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over are reported before the listener is told.
                        AdEventReporter.reportSkip(splashAd.getAdInfo());
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Reported even when no interaction listener has been set.
                        AdEventReporter.reportTimeOver(splashAd.getAdInfo());
                        if (splashAd.getInteractionListener() != null) {
                            splashAd.getInteractionListener().onAdTimeOver();
                        }
                    }

                }, adParamsBuilder.build()
        );

        // Must be set before loadAd, because onAdReady reads the vivo object through
        // getVivoSplashAd.
        splashAd.setVivoSplashAd(unifiedVivoSplashAd);
        // Starts the asynchronous splash load; the outcome arrives through the listener above.
        unifiedVivoSplashAd.loadAd();
    }

    /**
     * Shows a loaded full-screen ad on the given activity and does nothing when the ad is null.
     */
    public static void showInterstitial(UnifiedVivoInterstitialAd vSplashAd, Activity activity) {
        if (vSplashAd != null) {
            vSplashAd.showVideoAd(activity);
        }
    }

    /**
     * Shows a loaded reward ad on the given activity and does nothing when the ad is null.
     */
    public static void showRewardVideo(UnifiedVivoRewardVideoAd vSplashAd, Activity activity) {
        if (vSplashAd != null) {
            vSplashAd.showAd(activity);
        }
    }

    /**
     * 缓存添加Vivo应用安装监听器
     */
    public static void addInstallListener(String packageName, AdInfoModel adInfo) {
        // An empty package name or missing ad info is ignored, so nothing is stored.
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }

        // The map is created on the first valid registration.
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }

        BLogger.d("UAD_LOG", "添加进Vivo安装监听队列 " + packageName);
        // A second registration for the same package replaces the earlier ad info.
        installListeners.put(packageName, adInfo);
    }


}
