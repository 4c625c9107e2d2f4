/*
 * Adapts the OPPO ad SDK's rewarded video to this SDK's union ad flow, keeping an init flag and a
 * play start time in static fields. loadRewardVideoAd only requests ads after init2's SDK callback
 * has set the flag. A load wraps the SDK ad in a KsRewardVideoAdWrapper and fills its AdInfoModel
 * on success. Playback events go to the wrapper's interaction listener and to AdEventReporter.
 * sendWinNotification and sendLossNotification tell an SDK ad the result of a bid, with the price
 * given as a cpm times 100.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.adcache.BiddingReportHelper;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OPPO激励视频广告加载帮助类。
 */
public final class OppoRewardVideoHelper {

    /**
     * Set by either init2 callback, on success or on failure; it gates loadRewardVideoAd and
     * exitApp and stops init2 from running again.
     */
    private static boolean oppoInitialized;
    /**
     * Static, so it holds the start time of the video that started most recently among all loaded
     * ads; onVideoPlayClose subtracts it to get the play duration.
     */
    private static long playStartTime;

    /**
     * Reports a bid loss to the losing OPPO ad in failResponse. When there is a winner, the price
     * is its cpm times 100 and the bidder comes from its source: gdt gives ylh, ks gives kuai,
     * anything else gives other. For example cpm "2.5" gives 250. A non-empty source from
     * buildLossData overrides both values and is copied onto the loser's ad info. Both objects are
     * cast to the wrapper types, so any other type ends in the catch and is reported as an error.
     */
    public static void sendLossNotification(long slotId, Object winResponse, Object failResponse) {
        try {
            if (winResponse instanceof UnionRewardVideoAd || failResponse instanceof UnionRewardVideoAd) {
                String bidder = "other";
                if (winResponse != null) {
                    if (((UnionRewardVideoAd) winResponse).getAdInfo() != null) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winResponse).getAdInfo().slotId);
                        // A cpm of "1" is replaced by lowestCpm before the general * 100
                        // scaling, so lowestCpm 5 gives 500.
                        double win_price = Double.parseDouble("1".equals(((UnionRewardVideoAd) winResponse).getAdInfo().cpm) ? lowestCpm + "" : ((UnionRewardVideoAd) winResponse).getAdInfo().cpm) * 100;

                        if ("gdt".equals(((UnionRewardVideoAd) winResponse).getAdInfo().source)) {
                            bidder = "ylh";
                        } else if ("ks".equals(((UnionRewardVideoAd) winResponse).getAdInfo().source)) {
                            bidder = "kuai";
                        }
                        BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + win_price + " win_bidder=" + bidder, true);

                        BiddingReportData reportData = BiddingReportHelper.buildLossData("op",(UnionRewardVideoAd) winResponse, (UnionRewardVideoAd) failResponse);
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            win_price = reportData.getReportCpm() * 100;
                            if ("gdt".equals(reportData.getSource())) {
                                bidder = "ylh";
                            } else if ("ks".equals(reportData.getSource())) {
                                bidder = "kuai";
                            }
                            ((UnionRewardVideoAd) failResponse).getAdInfo().floorPrice = win_price / 100 + "";
                            ((UnionRewardVideoAd) failResponse).getAdInfo().reportSource = reportData.getSource();
                            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + win_price + " win_bidder2=" + bidder, true);
                        }
                        ((KsRewardVideoAdWrapper) failResponse).opAd.notifyRankLoss(1, bidder, (int) (win_price));
                        AdEventReporter.reportBiddingEvent("op", slotId, ((UnionRewardVideoAd) winResponse).getAdInfo(), (UnionRewardVideoAd) failResponse, "third_bidding_loss");
                    }
                } else {
                    // 自有广告竞得，直接上报
                    if (failResponse != null) {
                        // Without a winner, the loser is told it lost at the slot's average cpm
                        // times 100, so 3.2 becomes 320, and the bidder is still other.
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + avgCpm + " win_bidder=" + "onLine", true);
                        ((KsRewardVideoAdWrapper) failResponse).opAd.notifyRankLoss(1, bidder, (int) (avgCpm * 100));
                        AdEventReporter.reportBiddingEvent("op", slotId, null, failResponse, "third_bidding_loss");

                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingEventError("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    public static void exitApp() {
        try {
            // Exit needs a current non-ad activity and is skipped until the init flag is set; any
            // exception is ignored.
            if (oppoInitialized && UnionActivityUtils.getInstance().getCurrentNotAdActivity() != null)
                MobAdManager.getInstance().exit(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
        } catch (Exception e) {

        }
    }

    /**
     * oppo 竞价成功上报
     *
     * @param backupResponse 广告竞价失败的另一个广告
     */
    public static void sendWinNotification(long slotId, Object winResponse, Object backupResponse) {
        // Runs only when both arguments are UnionRewardVideoAd instances. The second price is the
        // backup ad's cpm times 100, unless buildWinData supplies a report cpm. The winner's SDK
        // ad receives it as an int through notifyRankWin, and errors are reported as
        // third_bidding_win failures.
        try {
            if (winResponse instanceof UnionRewardVideoAd && backupResponse instanceof UnionRewardVideoAd) {
                if (winResponse != null && ((UnionRewardVideoAd) winResponse).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd) winResponse).getAdInfo().ecpm, true);
                    double reportPrice;
                    if (backupResponse != null) {
                        // A backup cpm of "1" is replaced by the lowest cpm of the backup's slot,
                        // and the chosen value is still multiplied by 100, so a lowest cpm of 4
                        // reports 400.
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) backupResponse).getAdInfo().slotId);
                        // As in the loss path, a cpm of "1" here falls back to lowestCpm without
                        // an extra * 100.
                        reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) backupResponse).getAdInfo().cpm) ? lowestCpm + "" : ((UnionRewardVideoAd) backupResponse).getAdInfo().cpm) * 100;
                        BiddingReportData reportData = BiddingReportHelper.buildWinData("op", (UnionRewardVideoAd) winResponse, (UnionRewardVideoAd) backupResponse);
                        // When buildWinData returns a source, its report cpm is used and is
                        // written back to the backup ad's floorPrice and reportSource.
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            reportPrice = reportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) backupResponse).getAdInfo().floorPrice = reportPrice / 100 + "";
                            ((UnionRewardVideoAd) backupResponse).getAdInfo().reportSource = reportData.getSource();
                        }
                    } else {
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd) winResponse).getAdInfo().ecpm, true);
                    ((KsRewardVideoAdWrapper) winResponse).opAd.notifyRankWin((int) reportPrice);
                    AdEventReporter.reportBiddingEvent("op", slotId, ((UnionRewardVideoAd) winResponse).getAdInfo(), backupResponse, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingEventError("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    public static void init2(Context context, String unionId, boolean isDebug) {
        // Does nothing for an empty unionId or once the flag is set; the flag is set only when the
        // SDK calls back.
        if (!TextUtils.isEmpty(unionId) && !oppoInitialized) {
            try {
                InitParams initParams = new InitParams.Builder()
                        .setDebug(isDebug)
                        .build();
                MobAdManager.getInstance().init(context, unionId, initParams, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        oppoInitialized = true;
                        AdEventReporter.reportInit("op", 1, "");
                        BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                    }

                    @Override
                    public void onFailed(String err) {
                        // Set on failure as well, so loads go ahead and init2 will not run again;
                        // the failure is reported with status 0 and the error text.
                        oppoInitialized = true;
                        AdEventReporter.reportInit("op", 0, err);
                        BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + err, true);
                    }
                });
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    public static void showAd(RewardVideoAd videoAd) {
        if (videoAd != null) {
            videoAd.showAd();
        }
    }

    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener callback, final AdChainCallback adChainCallback, String origin, final boolean isCache) {
        // Loads only when there is a slot and the init callback has set the flag; otherwise the
        // else branch below handles the request.
        if (adSlot != null && oppoInitialized) {
            // Forces a single ad per request.
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + adSlot.getUnitId(), !isCache);
            // A cache request that already has a cached ad for this unit id only signals chain
            // success, with no load and no request report.
            if (isCache && BiddingCacheHelper.hasCachedAdForUnitId(adSlot.getUnitId())) {
                if (adChainCallback != null) {
                    adChainCallback.onSuccess();
                }
                return;
            }
            AdEventReporter.reportRequest(adSlot, "op", isCache);
            // Created before the listener so its callbacks can reach the wrapper's opAd and ad
            // info; opAd is assigned below, before loadAd starts.
            final KsRewardVideoAdWrapper ksRewardVideoAdWrapper = new KsRewardVideoAdWrapper("op");
            IRewardVideoAdListener adListener = new IRewardVideoAdListener() {
                // Kept per load, so the interact click and install listener are registered only on
                // the first click of an app ad.
                private boolean hasClicked;
                @Override
                public void onAdSuccess() {
                    AdInfoModel adInfoModel = AdInfoModel.fromOppoRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), ksRewardVideoAdWrapper.opAd);
                    adInfoModel.source = "op";
                    adInfoModel.origin = origin;

                    adInfoModel.appInfo = adSlot.getAppInfo();
                    adInfoModel.webInfo = adSlot.getWebInfo();
                    try{
                        // With wf_switch "2", the price comes from the SDK's eCPM divided by 100
                        // and formatted to two decimals, with a comma separator turned into a
                        // period, so 1234 gives "12.34". Otherwise the slot's configured cpm is
                        // used. An exception here is only logged.
                        if("2".equals(adSlot.getWf_switch())){
                            adInfoModel.ecpm = ksRewardVideoAdWrapper.opAd.getECPM();
                            String cpm = String.format("%.2f", (ksRewardVideoAdWrapper.opAd.getECPM() /100f)).replace(",",".");
                            adInfoModel.cpm = cpm;
                        }else{
                            adInfoModel.cpm = adSlot.getCpm();
                        }
                    }catch(Exception e){
                        Log.e("UAD_BIDDING_LOG" , "setCpm error:"+e.getMessage());
                    }
                    adInfoModel.wfSwitch = adSlot.getWf_switch();
                    adInfoModel.wfSort = adSlot.getWf_sort();
                    adInfoModel.validTime = adSlot.getValid_time();

                    // Latency is measured from the slot's fetch start and sent with reportLoaded;
                    // it is then set to 0, so the load-success report carries 0.
                    adInfoModel.loadLatencyMs = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    adInfoModel.reqCount = adSlot.getReq_count();
                    adInfoModel.retryCount = adSlot.getRty_cn();
                    adInfoModel.forceWatch = adSlot.isIs_force();

                    ksRewardVideoAdWrapper.setAdInfo(adInfoModel);
                    AdEventReporter.reportLoaded(adInfoModel);
                    adInfoModel.loadLatencyMs = 0;
                    // Cache loads skip the load-success report but still reach the callback and
                    // the chain.
                    if (!isCache)
                        AdEventReporter.reportLoadSuccess(adInfoModel);
                    if (callback != null) {
                        callback.onLoad(ksRewardVideoAdWrapper);
                    }

                    BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !isCache);

                    if (adChainCallback != null) {
                        adChainCallback.onSuccess();
                    }
                }

                @Override
                public void onAdFailed(String err) {
                    // A failure moves to the next loader in the chain while one remains; only when
                    // the chain is absent or exhausted does the caller's listener get error 60007.
                    BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + err, !isCache);
                    if (!isCache) {
                        AdEventReporter.reportRequestFail(adSlot, "op", err);
                    }
                    if (adChainCallback != null && !adChainCallback.isExhausted()) {
                        adChainCallback.loadNext("op");
                    } else {
                        if (callback != null) {
                            callback.onError(60007, err);
                        }
                    }
                }

                @Override
                public void onAdFailed(int code, String s) {

                }

                @Override
                public void onVideoPlayError(String err) {
                    if(ksRewardVideoAdWrapper.getAdInteractionListener() != null) {
                        ksRewardVideoAdWrapper.getAdInteractionListener().onVideoError();
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    AdEventReporter.reportVideoComplete(ksRewardVideoAdWrapper.getAdInfo());
                    if(ksRewardVideoAdWrapper.getAdInteractionListener() != null) {
                        ksRewardVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onAdClick(long l) {
                    if(ksRewardVideoAdWrapper.getAdInteractionListener() != null) {
                        ksRewardVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    // Every click is reported; the interact click below applies only to app ads.
                    AdEventReporter.reportClick(ksRewardVideoAdWrapper.getAdInfo());
                    if (ksRewardVideoAdWrapper.getAdInfo() != null && ksRewardVideoAdWrapper.getAdInfo().isApp) {
                        if (!hasClicked) {
                            AdEventReporter.reportInteractClick(ksRewardVideoAdWrapper.getAdInfo());
                            VivoAdLoader.addInstallListener(ksRewardVideoAdWrapper.getAdInfo().packageName, ksRewardVideoAdWrapper.getAdInfo());
                            hasClicked = true;
                        }
                    }
                }

                @Override
                public void onVideoPlayClose(long l) {
                    try{
                        if(ksRewardVideoAdWrapper.getAdInteractionListener() != null) {
                            ksRewardVideoAdWrapper.getAdInteractionListener().onAdClose();
                        }
                        AdEventReporter.reportVideoClose(ksRewardVideoAdWrapper.getAdInfo());
                        // Duration is measured from the static playStartTime, which the latest
                        // onVideoPlayStart of any loaded ad set.
                        AdEventReporter.reportPlayDuration(ksRewardVideoAdWrapper.getAdInfo(), System.currentTimeMillis() - playStartTime);

                        // After a close, one slot id is passed to AdCacheManager.preLoadWfVideoAd;
                        // any exception in this block, including one from a null ad info, is
                        // ignored.
                        BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                            List<Long> slotIdList = new ArrayList<>();
                            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                            // Preloads one id: the ad's realSlotId when the slot is the bidding,
                            // highest or other-ad slot and realSlotId is positive, otherwise the
                            // slot id itself.
                            slotIdList.add((biddingSlotId == ksRewardVideoAdWrapper.getAdInfo().slotId || highestSlotId == ksRewardVideoAdWrapper.getAdInfo().slotId || otherAdSlotId == ksRewardVideoAdWrapper.getAdInfo().slotId) && ksRewardVideoAdWrapper.getAdInfo().realSlotId > 0 ? ksRewardVideoAdWrapper.getAdInfo().realSlotId : ksRewardVideoAdWrapper.getAdInfo().slotId);
                            AdCacheManager.getInstance().preLoadWfVideoAd(0, slotIdList, true);
                    }catch(Exception e){

                    }


                }

                @Override
                public void onVideoPlayStart() {
                    // Recorded before the show callback so that onVideoPlayClose can compute the
                    // play duration.
                    playStartTime = System.currentTimeMillis();
                    AdEventReporter.reportVideoStart(ksRewardVideoAdWrapper.getAdInfo());
                    if(ksRewardVideoAdWrapper.getAdInteractionListener() != null) {
                        ksRewardVideoAdWrapper.getAdInteractionListener().onAdShow();
                    }
                }

                @Override
                public void onReward(Object... args) {
                    AdEventReporter.reportReward(ksRewardVideoAdWrapper.getAdInfo());
                    if (ksRewardVideoAdWrapper.getAdInteractionListener() != null) {
                        // Every SDK reward is passed on as a verified reward with the fixed
                        // arguments true, 3000 and an empty string.
                        ksRewardVideoAdWrapper.getAdInteractionListener().onRewardVerify(true, 3000, "");
                    }
                }

                @Override
                public void onLandingPageOpen() {

                }

                @Override
                public void onLandingPageClose() {
                    Log.d("UAD", "onLandingPageClose");
                }
            };
            // The SDK ad is bound to the current non-ad activity and to the listener above; loadAd
            // then requests it with a fetch timeout of 2000.
            ksRewardVideoAdWrapper.opAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), adListener);
            ksRewardVideoAdWrapper.opAd.loadAd(new RewardVideoAdParams.Builder().setFetchTimeout(2000L).build());
        } else {
            // Reached with a null slot or before init has called back. The chain moves on if it
            // can; otherwise the caller gets 60006. Non-cache requests also report an error, using
            // slot id 0 for a null slot, and code 60001 once init has completed or 60006 before
            // that.
            if (adChainCallback != null && !adChainCallback.isExhausted()) {
                adChainCallback.loadNext("op");
            } else if (callback != null) {
                callback.onError(60006, "请求Oppo激励视频广告错误");
            }
            if (isCache) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "op", oppoInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
        }
    }
}
