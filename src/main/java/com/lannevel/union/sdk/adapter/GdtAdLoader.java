/*
 * Connects the GDT ad SDK to the union ad layer. Static loaders build one GDT ad object per format
 * (banner, native feed, express feed, full-screen and popup interstitial, reward video, splash and
 * draw), attach a listener and start the load. Each listener builds an AdInfoModel from the SDK
 * result and the UnionAdSlot, then reports load, exposure, click and close events through
 * AdEventReporter. On success it hands the wrapped ad to the caller's listener; on failure it asks
 * the waterfall chain for the next network, or else calls the listener's onError. Separate methods
 * show ads loaded earlier, send auction win or loss prices back to GDT ads, and match app installs
 * to ads whose clicks registered their package names. Static fields hold the state shared by every
 * call: the SDK flag and app id, the last show start time, the latest native loader and the
 * install map.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.adcache.BiddingReportHelper;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.DrawVideoAdHolder;
import com.lannevel.union.sdk.ad.FullScreenAdHolder;
import com.lannevel.union.sdk.ad.GdtBannerAd;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;
import com.lannevel.union.sdk.ad.RewardVideoAdCallback;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.verify.AdVerifier;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Has no instance state; every member is static, so all loads and shows share the fields below and
 * run against the same SDK setup.
 */
public final class GdtAdLoader {



    /**
     * Wall-clock milliseconds of the latest onADOpened or onADShow among full-screen, interaction
     * and reward ads. Close handlers subtract it to get the display duration, so one value serves
     * whichever of these ads opened last.
     */
    private static long showStartTime = 0;

    /**
     * Latest NativeUnifiedAD built by loadNativeFeed or loadDrawVideo. Each of those calls
     * replaces it, so it refers to the most recent native request.
     */
    private static NativeUnifiedAD nativeUnifiedAd;

    /**
     * App id from the initSdk call that succeeded, null before that. loadRewardVideo passes it to
     * ExtraParamsUtils to build the custom data for server-side verification.
     */
    private static String appId;
    /**
     * Maps a package name to the AdInfoModel of the ad whose click led toward installing it.
     * addInstallListener creates it lazily and fills it; onInstalled drains it.
     */
    private static WeakHashMap<String, AdInfoModel> installListeners;
    /**
     * Set only after GDTAdSdk.init returns without throwing. Later initSdk calls then skip init
     * but still reapply the privacy switches.
     */
    private static boolean sdkInitialized = false;

    /**
     * Bound to the main looper, so the delayed interstitial retry in showInterstitialOrRetry runs
     * on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Tells a GDT ad, passed as mVideoAdData, that it lost an auction to mLossAdData, and records
     * the outcome. The branch is the first of reward, interaction, splash, banner and feed that
     * either argument is an instance of; a call matching none of them does nothing. The winner's
     * cpm sets the price sent to GDT, or the slot's average cpm when there is no winner. Any
     * exception, such as a non-numeric cpm, is logged and reported as a third-bidding loss error
     * instead of being thrown.
     */
    public static void reportBiddingLoss(long slotId, Object mLossAdData, Object mVideoAdData) {
        // Every branch sends loss reason code 1.
        int lossReason = 1;
        double reportPrice;
        try {
            if (mLossAdData instanceof UnionRewardVideoAd || mVideoAdData instanceof UnionRewardVideoAd) {
                // Runs only with a winner that carries ad info; the other cases fall to the
                // average-cpm path or do nothing.
                if (mLossAdData != null && ((UnionRewardVideoAd) mLossAdData).getAdInfo() != null) {
                    // This value only feeds the log line; the price actually sent is computed from
                    // cpm below.
                    double winprice = Double.parseDouble(((UnionRewardVideoAd) mLossAdData).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + winprice, true);
                    int avgCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) mLossAdData).getAdInfo().slotId);
                    // A winner cpm of exactly "1" is replaced by the lowest cpm configured for the
                    // winner's slot before the times-100 scaling. Example: cpm "12.5" gives
                    // 1250.0, while cpm "1" with a lowest cpm of 8 gives 800.0.
                    String cpm = "1".equals(((UnionRewardVideoAd) mLossAdData).getAdInfo().cpm) ? "" + avgCpm : ((UnionRewardVideoAd) mLossAdData).getAdInfo().cpm;
                    reportPrice = Double.parseDouble(cpm) * 100;
                    // The loss report may name a source with its own cpm. When that cpm times 100
                    // is lower than the current price, it replaces the price and is written onto
                    // the GDT ad's info as floorPrice and reportSource. Example: 800.0 against a
                    // report cpm of 6 gives reportPrice 600.0 and floorPrice "6.0".
                    BiddingReportData data = BiddingReportHelper.buildLossReport("gdt", (UnionRewardVideoAd) mLossAdData, (UnionRewardVideoAd) mVideoAdData);
                    if (!TextUtils.isEmpty(data.getSource()) && (data.getReportCpm() * 100) < reportPrice) {
                        reportPrice = data.getReportCpm() * 100;
                        ((UnionRewardVideoAd) mVideoAdData).getAdInfo().floorPrice = "" + reportPrice / 100;
                        ((UnionRewardVideoAd) mVideoAdData).getAdInfo().reportSource = data.getSource();
                    }

                    // Reward ads take a map. winPrice is a double in hundredths, and adnId is 1
                    // when the winner's source is "gdt", otherwise 2.
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("winPrice", reportPrice);
                    extra.put("lossReason", lossReason);
                    extra.put("adnId", "gdt".equals(((UnionRewardVideoAd) mLossAdData).getAdInfo().source) ? 1 : 2);//竞胜方广告ID
                    ((KsRewardVideoAdWrapper) mVideoAdData).gdtAd.sendLossNotification(extra);

                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionRewardVideoAd) mLossAdData).getAdInfo(),(UnionRewardVideoAd) mVideoAdData,"third_bidding_loss");
                    return;
                } else if (mLossAdData == null && mVideoAdData != null) {
                    double ecpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + ecpm, true);
                    ((KsRewardVideoAdWrapper) mVideoAdData).gdtAd.sendLossNotification((int) (ecpm * 100), 1, "");
                    AdEventReporter.reportThirdBidding("gdt",slotId,null,mVideoAdData,"third_bidding_loss");
                    return;
                }
                // Reached when the winner is present but has no ad info; nothing is sent and
                // nothing is reported.
                return;
            } else if (mLossAdData instanceof UnionInteractionAd || mVideoAdData instanceof UnionInteractionAd) {
                if (mLossAdData != null && ((UnionInteractionAd) mLossAdData).getAdInfo() != null) {
                    double winprice = Double.parseDouble(((UnionInteractionAd) mLossAdData).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" + winprice, true);
                    int avgCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) mLossAdData).getAdInfo().slotId);
                    // In the interstitial, banner and feed branches the placeholder value is
                    // multiplied by 100 once, on the next line. A lowest cpm of 5
                    // therefore yields 500.
                    String cpm = "1".equals(((UnionInteractionAd) mLossAdData).getAdInfo().cpm) ? "" + avgCpm : ((UnionInteractionAd) mLossAdData).getAdInfo().cpm;
                    reportPrice = Double.parseDouble(cpm) * 100;
                    ((UnionInteractionAd) mVideoAdData).getUnifiedInterstitialAD().sendLossNotification((int) (reportPrice), 1, "gdt".equals(((UnionInteractionAd) mLossAdData).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionInteractionAd) mLossAdData).getAdInfo(),mVideoAdData,"third_bidding_loss");
                    return;
                } else if (mLossAdData == null && mVideoAdData != null) {
                    double ecpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + ecpm, true);
                    ((UnionInteractionAd) mVideoAdData).getUnifiedInterstitialAD().sendLossNotification((int) (ecpm * 100), 1, "");
                    AdEventReporter.reportThirdBidding("gdt",slotId,null,mVideoAdData,"third_bidding_loss");
                    return;
                }
                return;
            } else if (mLossAdData instanceof UnionSplashAd || mVideoAdData instanceof UnionSplashAd) {
                Map<String, Object> extra = new HashMap<>();
                double winprice = Double.parseDouble(((UnionSplashAd) mLossAdData).getAdInfo().cpm) * 100;
                extra.put("lossReason", lossReason);
                // adnId is 1 only when the winner's source is "gdt" and its cpm is strictly above
                // this GDT ad's cpm; otherwise it is 2. The winPrice here has no lowest-cpm
                // substitution: cpm "5.5" sends 550.0.
                extra.put("adnId", "gdt".equals(((UnionSplashAd) mLossAdData).getAdInfo().source) && Double.parseDouble(((UnionSplashAd) mLossAdData).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) mVideoAdData).getAdInfo().cpm) ? 1 : 2);//竞胜方广告ID
                extra.put("winPrice", winprice);
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + winprice, true);
                ((UnionSplashAd) mVideoAdData).getSplashAD().sendLossNotification(extra);
                AdEventReporter.reportThirdBidding("gdt",slotId,((UnionSplashAd) mLossAdData).getAdInfo(),(UnionSplashAd) mVideoAdData,"third_bidding_loss");
                return;
            } else if (mLossAdData instanceof UnionBannerAd || mVideoAdData instanceof UnionBannerAd) {
                if (mLossAdData != null && ((UnionBannerAd) mLossAdData).getAdInfo() != null) {
                    double winprice = Double.parseDouble(((UnionBannerAd) mLossAdData).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" + winprice);
                    int avgCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) mLossAdData).getAdInfo().slotId);
                    String cpm = "1".equals(((UnionBannerAd) mLossAdData).getAdInfo().cpm) ? "" + avgCpm : ((UnionBannerAd) mLossAdData).getAdInfo().cpm;
                    reportPrice = Double.parseDouble(cpm) * 100;
                    ((GdtBannerAd) mVideoAdData).bannerView.sendLossNotification((int) (reportPrice), 1, "gdt".equals(((UnionBannerAd) mLossAdData).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionBannerAd) mLossAdData).getAdInfo(),mVideoAdData,"third_bidding_loss");
                    return;
                } else if (mLossAdData == null && mVideoAdData != null) {
                    double ecpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + ecpm, true);
                    ((GdtBannerAd) mVideoAdData).bannerView.sendLossNotification((int) (ecpm * 100), 1, "");
                    AdEventReporter.reportThirdBidding("gdt",slotId,null,mVideoAdData,"third_bidding_loss");
                    return;
                }
                return;
            } else if (mLossAdData instanceof UnionFeedAd || mVideoAdData instanceof UnionFeedAd) {
                if (mLossAdData != null && ((UnionFeedAd) mLossAdData).getAdInfo() != null) {
                    double winprice = Double.parseDouble(((UnionFeedAd) mLossAdData).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" + winprice);
                    int avgCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) mLossAdData).getAdInfo().slotId);
                    String cpm = "1".equals(((UnionFeedAd) mLossAdData).getAdInfo().cpm) ? "" + avgCpm : ((UnionFeedAd) mLossAdData).getAdInfo().cpm;
                    reportPrice = Double.parseDouble(cpm) * 100;
                    ((UnionFeedAd) mVideoAdData).getGdtExpressFeedAd().sendLossNotification((int) (reportPrice), 1, "gdt".equals(((UnionFeedAd) mLossAdData).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionFeedAd) mLossAdData).getAdInfo(),mVideoAdData,"third_bidding_loss");
                    return;
                } else if (mLossAdData == null && mVideoAdData != null) {
                    double ecpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + ecpm, true);
                    ((UnionFeedAd) mVideoAdData).getGdtExpressFeedAd().sendLossNotification((int) (ecpm * 100), 1, "");
                    AdEventReporter.reportThirdBidding("gdt",slotId,null,mVideoAdData,"third_bidding_loss");
                    return;
                }
                return;
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("gdt",slotId,"third_bidding_loss",e.getLocalizedMessage());
        }
    }

    /**
     * Returns true when the interstitial's request_id, read from its extra info, equals the
     * requestId of any ad already cached for slotId in AdCacheManager.interactionCache. Any
     * exception, including a null request_id, gives false, so a failed check lets the new ad go on
     * to be delivered.
     */
    private static boolean hasInterstitialCache(long slotId,UnifiedInterstitialAD mUnifiedInterstitialAD){
        try {
            String requestId = (String) mUnifiedInterstitialAD.getExtraInfo().get("request_id");
            if (AdCacheManager.interactionCache != null && AdCacheManager.interactionCache.size() > 0 && AdCacheManager.interactionCache.containsKey(slotId) && AdCacheManager.interactionCache.get(slotId) != null && AdCacheManager.interactionCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheManager.interactionCache.get(slotId).size(); i++) {
                    if (requestId.equals(AdCacheManager.interactionCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * Same lookup against AdCacheManager.rewardCache, except that an empty or null request_id
     * counts as no match instead of throwing.
     */
    private static boolean hasRewardVideoCache(long slotId,RewardVideoAD gdtRewardAd){
        try {
            String requestId = (String) gdtRewardAd.getExtraInfo().get("request_id");
            BLogger.d("UAD_LOG", "请求GDT激励视频广告request_id: "+requestId, true);
            if (AdCacheManager.rewardCache != null && AdCacheManager.rewardCache.size() > 0 && AdCacheManager.rewardCache.containsKey(slotId) && AdCacheManager.rewardCache.get(slotId) != null && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                for(int i=0;i<AdCacheManager.rewardCache.get(slotId).size();i++){
                    if (!TextUtils.isEmpty(requestId) && requestId.equals(AdCacheManager.rewardCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * Tells the GDT ad mWinAdData that it won, and records the result. Unlike the loss path, both
     * arguments must be instances of the same format, so a null or mismatched rival skips every
     * branch and nothing is sent. Only reward ads receive the rival's price; the other formats
     * send just their own ecpm. Exceptions are reported as a third-bidding win error.
     */
    public static void reportBiddingWin(long slotId, Object mWinAdData, Object mVideoAdData) {
        // Highest losing price in hundredths, sent to GDT only for reward ads.
        double winprice = 0;
        try {
            if (mWinAdData instanceof UnionRewardVideoAd && mVideoAdData instanceof UnionRewardVideoAd) {
                if (mWinAdData != null && ((UnionRewardVideoAd) mWinAdData).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) mWinAdData).getAdInfo().ecpm, true);
                    // The rival's cpm, with "1" replaced by the lowest cpm of the rival's slot,
                    // times 100. Example: rival cpm "9.9" gives 990.0.
                    if (mVideoAdData != null) {
                        int avgCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) mVideoAdData).getAdInfo().slotId);
                        String cpm = "1".equals(((UnionRewardVideoAd) mVideoAdData).getAdInfo().cpm) ? "" + avgCpm : ((UnionRewardVideoAd) mVideoAdData).getAdInfo().cpm;
                        winprice = Double.parseDouble(cpm) * 100;

                        // When the win report names a source, its cpm times 100 replaces the rival
                        // price outright, higher or lower. It is also written onto the rival's
                        // info as floorPrice and reportSource.
                        BiddingReportData data = BiddingReportHelper.buildWinReport("gdt", (UnionRewardVideoAd) mWinAdData, (UnionRewardVideoAd) mVideoAdData);
                        BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + winprice, true);
                        if (!TextUtils.isEmpty(data.getSource())) {
                            winprice = data.getReportCpm() * 100;
                            ((UnionRewardVideoAd) mVideoAdData).getAdInfo().floorPrice = "" + winprice / 100;
                            ((UnionRewardVideoAd) mVideoAdData).getAdInfo().reportSource = data.getSource();
                            BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + winprice, true);
                        }
                    } else {
                        double ecpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        winprice = ecpm * 100;
                    }

                    // expectCostPrice is the winner's own ecpm, and highestLossPrice is the rival
                    // price computed above.
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("expectCostPrice", ((UnionRewardVideoAd) mWinAdData).getAdInfo().ecpm);
                    extra.put("highestLossPrice", winprice);//竞价失败方的最高出价
                    ((KsRewardVideoAdWrapper) mWinAdData).gdtAd.sendWinNotification(extra);

                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionRewardVideoAd) mWinAdData).getAdInfo(),(UnionRewardVideoAd) mVideoAdData,"third_bidding_win");
                    return;
                }
            } else if (mWinAdData instanceof UnionInteractionAd && mVideoAdData instanceof UnionInteractionAd) {
                // Interstitial, splash, banner and feed wins send only the winner's ecpm.
                // mWinAdData must be the concrete wrapper type cast in each branch.
                if (mWinAdData != null && ((UnionInteractionAd) mWinAdData).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification2 ecpm=" + ((UnionInteractionAd) mWinAdData).getAdInfo().ecpm, true);
                    ((InteractionAdHolder) mWinAdData).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) mWinAdData).getAdInfo().ecpm);
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionInteractionAd) mWinAdData).getAdInfo(),mVideoAdData,"third_bidding_win");
                    return;
                }
            } else if (mWinAdData instanceof UnionSplashAd && mVideoAdData instanceof UnionSplashAd) {
                if (mWinAdData != null && ((UnionSplashAd) mWinAdData).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) mWinAdData).getAdInfo().ecpm, true);
                    ((UnionSplashAd) mWinAdData).getSplashAD().sendWinNotification(((UnionSplashAd) mWinAdData).getAdInfo().ecpm);
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionSplashAd) mWinAdData).getAdInfo(),mVideoAdData,"third_bidding_win");
                    return;
                }
            } else if (mWinAdData instanceof UnionBannerAd && mVideoAdData instanceof UnionBannerAd) {
                if (mWinAdData != null && ((UnionBannerAd) mWinAdData).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) mWinAdData).getAdInfo().ecpm, true);
                    ((GdtBannerAd) mWinAdData).bannerView.sendWinNotification(((UnionBannerAd) mWinAdData).getAdInfo().ecpm);
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionBannerAd) mWinAdData).getAdInfo(),mVideoAdData,"third_bidding_win");
                    return;
                }
            } else if (mWinAdData instanceof UnionFeedAd && mVideoAdData instanceof UnionFeedAd) {
                if (mWinAdData != null && ((UnionFeedAd) mWinAdData).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) mWinAdData).getAdInfo().ecpm, true);
                    ((UnionFeedAd) mWinAdData).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) mWinAdData).getAdInfo().ecpm);
                    AdEventReporter.reportThirdBidding("gdt",slotId,((UnionFeedAd) mWinAdData).getAdInfo(),mVideoAdData,"third_bidding_win");
                    return;
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportThirdBiddingError("gdt",slotId,"third_bidding_win",e.getLocalizedMessage());
        }
    }

    /**
     * 广点通SDK初始化
     */
    public static void initSdk(Context context, String appId) {
        // Used in the failure report when the exception has no message of its own.
        String msg = "";
        try {
            // The privacy switches are applied on every call, before the init guard, so they are
            // reapplied even after the SDK is up. A true forbid flag turns off install-status
            // collection and reading of the MAC address, Android id and device id.
            boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
            GlobalSetting.setEnableCollectAppInstallStatus(!isForbid);
            Map<String, Boolean> collectDeviceInfoMap = new HashMap<>();
            collectDeviceInfoMap.put("mac_address", !isForbid);
            collectDeviceInfoMap.put("android_id", !isForbid);
            collectDeviceInfoMap.put("device_id", !isForbid);
            GlobalSetting.setAgreeReadPrivacyInfo(collectDeviceInfoMap);

            // An empty app id, or an earlier successful init, ends the call here, after the
            // privacy settings. Only exceptions reach the failure report.
            if (TextUtils.isEmpty(appId) || sdkInitialized) return;

            GDTAdSdk.init(context, appId);
            // The flag and app id are stored only after init returns, so a throwing init leaves
            // both unset and a later call tries again.
            sdkInitialized = true;
            GdtAdLoader.appId = appId;
            AdEventReporter.reportSdkInit("gdt",1,"");
            BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + isForbid, true);
        } catch (Exception e) {
            AdEventReporter.reportSdkInit("gdt",0,e.getMessage()!=null?e.getMessage():msg);
            BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            e.printStackTrace();
        }
    }



    /**
     * 广点通开屏广告展示
     */
    public static void showSplash(final ViewGroup container, final SplashAD gdtSplashAd) {
        // Displays a splash ad that loadSplash fetched with fetchAdOnly, inside the given
        // container. A null ad is ignored and nothing is reported.
        if (gdtSplashAd != null) {
            gdtSplashAd.showAd(container);
        }
    }

    /**
     * 广点通模板banner广告加载
     */
    public static void loadBanner(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener bannerListener,
                                  final AdChainCallback chain, final String origin, final boolean isPreload) {
        // With a null slot, the listener gets error 60001 and a load failure is reported with slot
        // id 0. The chain is not advanced.
        if (slot == null) {
            if (bannerListener != null) {
                bannerListener.onError(60001, "请求GDT banner广告错误");
            }
            AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告 adCount = " + slot.getAdCount() + " unitId=" + slot.getUnitId());

        // The request is reported before any SDK object is built, so every attempt is counted even
        // if the load later fails.
        AdEventReporter.reportRequest(slot,"gdt");

        // The wrapper is created before the view so the listener can read bannerAd.bannerView once
        // it is assigned below.
        final GdtBannerAd bannerAd = new GdtBannerAd(slot);
        // The view is tied to the current activity that is not itself an ad activity.
        UnifiedBannerView bv = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedBannerADListener() {
            // Info of the received ad, kept for the exposure and click reports; it is null until
            // onADReceive runs.
            private AdInfoModel adInfo;

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode() + " hashCode:" + hashCode());
                // A failure first asks the waterfall chain for the next network. The listener's
                // onError fires only when there is no chain or the chain is exhausted. The slot
                // failure is reported either way.
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("gdt");
                } else if (bannerListener != null) {
                    bannerListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                AdEventReporter.reportSlotLoadFail(slot,"gdt",adError.getErrorCode()+":"+adError.getErrorMsg());
                BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Info is built from the wrapped view and then filled with the slot's app, web and
                // waterfall fields.
                adInfo = AdInfoModel.fromGdtBanner(slot.getSlotId(), slot.getUnitId(), bannerAd.bannerView);
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.source = "gdt";
                try {
                    // When wf_switch is "2", cpm comes from GDT's bid: getECPM divided by 100,
                    // formatted with two decimals, with commas turned into dots for locales that
                    // use a decimal comma. Example: 1234 gives "12.34". Other modes use the slot's
                    // configured cpm. An exception leaves cpm unset but the load goes on.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = bannerAd.bannerView.getECPM();
                        adInfo.ecpmLevel = bannerAd.bannerView.getECPMLevel();
                        String cpm = String.format("%.2f", bannerAd.bannerView.getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",",".");
                        Log.e("UAD_BANNER_LOG","gdt bd cpm="+cpm+" unitId="+slot.getUnitId());
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                // Latency is measured from the slot's fetch start, sent with the load report, then
                // zeroed so later reports from the same info do not repeat it.
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.forceWatch = slot.isIs_force();
                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0l;
                // Only loads that are not preloads also report the ad as cached.
                if (!isPreload) {
                    AdEventReporter.reportCacheAd(adInfo);
                }
                // The info is attached to the wrapper only when a listener is present; the
                // listener receives a one-item list.
                if (bannerListener != null) {
                    bannerAd.setAdInfo(adInfo);
                    List<UnionBannerAd> result = new ArrayList<>();
                    result.add(bannerAd);
                    bannerListener.onLoad(result);
                    BLogger.d("UAD_BANNER_LOG", "请求GDT banner广告成功 cpm=" + bannerAd.getAdInfo().cpm + " unitId=" + bannerAd.getAdInfo().unitId + " wf_switch=" + bannerAd.getAdInfo().wfSwitch);
                }
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(adInfo);
                // Each exposure also starts the cache manager's banner waterfall preload for this
                // slot.
                AdCacheManager.getInstance().preloadBannerWf(slot);
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADLeftApplication() {
            }
        });

        // Assigned before loadAD so that onADReceive can read bannerAd.bannerView.
        bannerAd.bannerView = bv;
        bv.setRefresh(0);
        bv.loadAD();
    }

    /**
     * 广点通feed广告加载
     */
    public static void loadNativeFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener feedListener,
                                      final AdChainCallback chain, final String origin) {
        // With a null slot, the listener gets 60001 and a failure is reported with slot id 0. The
        // chain is not advanced.
        if (slot == null) {
            if (feedListener != null) {
                feedListener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            BLogger.e("UAD_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + slot.getAdCount());

        if (slot.getExpressViewWidth() != 0) {
            slot.getExpressViewWidth();
        }

        AdEventReporter.reportRequest(slot,"gdt");

        // Replaces the shared nativeUnifiedAd; a later feed or draw load overwrites this
        // reference.
        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("gdt");
                } else if (feedListener != null) {
                    feedListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }

                AdEventReporter.reportSlotLoadFail(slot,"gdt",adError.getErrorCode()+":"+adError.getErrorMsg());
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty result goes straight to the listener with -1 and reports 60008. Unlike
                // the express and draw paths, it does not try the chain.
                if (list == null || list.size() == 0) {
                    if (feedListener != null) {
                        feedListener.onError(-1, "请求GDT信息流广告无返回数据");
                    }
                    AdEventReporter.reportLoadFail(slot.getSlotId(),"gdt",60008,"");
                    BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");
                    return;
                }

                BLogger.d("GDTHelper", "list.size()" + list.size());

                List<UnionFeedAd> result = new ArrayList<>();
                // Builds one UnionFeedAdImpl per returned item, each with its own info. cpm and
                // the waterfall fields are not set on this path.
                for (int i = 0; i < list.size(); i++) {
                    AdInfoModel adInfo = AdInfoModel.fromGdtNativeUnified(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.origin = origin;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.retryCount = slot.getRty_cn();

                    UnionFeedAdImpl impl = new UnionFeedAdImpl(list.get(i), adInfo);
                    // Wrappers are collected only when a listener is present, but every item is
                    // reported as loaded.
                    if (feedListener != null) {
                        result.add(impl);
                    }
                    AdEventReporter.reportLoaded(adInfo);
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + impl.toString());
                }

                if (feedListener != null) {
                    feedListener.onLoad(result);
                }
            }
        });
        // Requests slot.getAdCount() ads; the results arrive in onADLoaded.
        nativeUnifiedAd.loadData(slot.getAdCount());

    }

    /**
     * 广点通模板feed广告加载
     */
    public static void loadExpressFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener feedListener,
                                       final AdChainCallback chain, final String origin, final boolean isPreload) {
        if (slot == null) {
            if (feedListener != null) {
                feedListener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告 adCount = " + slot.getAdCount());


        // A width of 0 defaults to 300. AdConstant flags can set the width to MATCH_PARENT and the
        // height to WRAP_CONTENT; otherwise the float sizes are truncated to int. Example: width 0
        // and height 250.7 with both flags off give ADSize(300, 250).
        float mExpressViewWidth = slot.getExpressViewWidth() == 0.0f ? 300.0f : slot.getExpressViewWidth();

        AdEventReporter.reportRequest(slot,"gdt");
        int width = AdConstant.isAdFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : (int) mExpressViewWidth;
        int height = AdConstant.isAdAutoHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) slot.getExpressViewHeight();
        ADSize adSize = new ADSize(width, height);

        // The listener keeps feedAd and adInfo from the last item built in onADLoaded, and the
        // render, exposure and click callbacks act on those. The click flag limits the deep-click
        // report to one per load.
        NativeExpressAD nativeExpressADRtb = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize, slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
            private UnionFeedAdImpl feedAd;
            private boolean click = false;
            private AdInfoModel adInfo;

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode());

                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("gdt");
                } else if (feedListener != null) {
                    feedListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                // Preload failures still advance the chain but skip the slot failure report.
                if (!isPreload) {
                    AdEventReporter.reportSlotLoadFail(slot, "gdt", adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty result advances the chain like a failure, or else sends -1 to the
                // listener, and always reports 60008.
                if (list == null || list.size() == 0) {
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("gdt");
                    } else if (feedListener != null) {
                        feedListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                    }
                    AdEventReporter.reportLoadFail(slot.getSlotId(),"gdt", 60008,"");
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                    return;
                }
                BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());

                List<UnionFeedAd> result = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Each pass overwrites feedAd and adInfo, so after the loop they refer to the
                    // last view returned.
                    feedAd = new UnionFeedAdImpl(list.get(i));

                    adInfo = AdInfoModel.fromGdtExpress(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.origin = origin;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    // Same wf_switch pricing as the banner: "2" converts getECPM to a two-decimal
                    // string, and any other value copies the slot cpm.
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                            adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                            String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                            adInfo.cpm = cpm.replace(",",".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.retryCount = slot.getRty_cn();

                    if (feedListener != null) {
                        feedAd.setAdInfo(adInfo);
                        result.add(feedAd);
                    }
                    AdEventReporter.reportLoaded(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());
                }

                if (feedListener != null) {
                    feedListener.onLoad(result);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                // On render, adInfo is refilled from the rendered view, and the slot fields and
                // cpm are written again with the same wf_switch rule. The price is read from
                // feedAd, the last loaded view, not from the view passed in.
                adInfo = AdInfoModel.fillGdtExpress(adInfo, view);
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                        adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                        String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // Exposure goes to the feed ad's interaction listener first, then marks the source
                // "gdt". The cache event is reported only for non-preload loads, followed by the
                // exposure report and the feed waterfall preload for the slot.
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdShow(view);
                }
                if(adInfo != null){
                    adInfo.source = "gdt";
                }
                if (!isPreload) {
                    AdEventReporter.reportCacheAd(adInfo);
                }
                AdEventReporter.reportExposure(adInfo);
                AdCacheManager.getInstance().preloadFeedWf(slot);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdClick(view);
                }
                AdEventReporter.reportClick(adInfo);
                // The first click on an app ad also reports a deep click and registers the package
                // for install tracking; later clicks only report clicks.
                if (adInfo!=null && adInfo.isApp && !click) {
                    AdEventReporter.reportDeepClick(adInfo);
                    GdtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                    click = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                // Closing the express ad is passed on as a dislike selection with code 1 and an
                // empty reason.
                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                    feedAd.getDislikeCallback().onSelected(1, "", true);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }
        });

        // Video autoplays muted under autoplay policy 0. Only one ad is requested, whatever the
        // slot's adCount.
        nativeExpressADRtb.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        nativeExpressADRtb.loadAD(1);
    }

    /**
     * 广点通全屏广告加载
     */
    public static void loadFullScreenVideo(final UnionAdSlot slot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                           final AdChainCallback chain, final String origin, final boolean isCache) {
        // With a null slot, the listener gets 60001, and only a non-cache load reports the
        // failure.
        if (slot == null) {
            if (fullScreenListener != null) {
                fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (isCache) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            }

            BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001", true);
            return;
        }

        // The buffer request report records whether this load fills the cache.
        AdEventReporter.reportBufferRequest(slot,"gdt", isCache);
        // The holder is tagged "gdt"; its gdtAd is set once the SDK object is built.
        final FullScreenAdHolder fullScreenAdHolder = new FullScreenAdHolder("gdt");
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            private boolean click = false;

            @Override
            public void onADReceive() {
                // Reads fullScreenAdHolder.gdtAd, which is assigned before
                // loadFullScreenAD.
                AdInfoModel adInfo = AdInfoModel.fromGdtInterstitial(slot.getSlotId(), slot.getUnitId(), fullScreenAdHolder.gdtAd, true);
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.cpm = slot.getCpm();
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                // Full-screen info always takes the slot's cpm, whatever wf_switch says, and is
                // marked with bidStatus "1".
                adInfo.bidStatus = "1";
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.forceWatch = slot.isIs_force();

                // The info is attached before the duplicate check, so a skipped ad still carries
                // it.
                fullScreenAdHolder.setAdInfo(adInfo);
                boolean hasSameCache = hasInterstitialCache(slot.getSlotId(),fullScreenAdHolder.gdtAd);
                // A cache fill whose request id matches an ad already cached for the slot is
                // counted as a silent cache. It completes the chain without reportLoaded or
                // onLoad, so the duplicate never reaches the listener.
                if (isCache && hasSameCache) {
                    BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportSilentCache(adInfo);
                    if (chain != null) {
                        chain.onSuccess();
                    }
                    return;
                }
                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0l;
                if (!isCache) {
                    AdEventReporter.reportCacheAd(adInfo);
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onLoad(fullScreenAdHolder);
                }
                BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !isCache);

                // The chain is told of success only after the listener has received the holder.
                if (chain != null) {
                    chain.onSuccess();
                }
            }

            /**
             * 插屏广告加载失败的回调
             */
            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG", "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isCache, !isCache);
                    // Cache fills skip the slot failure report. Both kinds of load still try the
                    // chain first and then the listener. Exceptions in this handler are swallowed.
                    if (isCache) {
                        new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                    } else {
                        AdEventReporter.reportSlotLoadFail(slot, "gdt", adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("gdt");
                    } else if (fullScreenListener != null) {
                        fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } catch (Exception e) {
                }
            }

            /**
             * 当广告打开之后的回调
             */
            @Override
            public void onADOpened() {
                // Marks the start of display for the duration computed in onADClosed.
                showStartTime = System.currentTimeMillis();
                if (fullScreenAdHolder.getAdInteractionListener() != null) {
                    fullScreenAdHolder.getAdInteractionListener().onAdShow();
                }
            }

            /**
             * 当广告点击之后的回调
             */
            @Override
            public void onADClicked() {
                if (fullScreenAdHolder.getAdInteractionListener() != null) {
                    fullScreenAdHolder.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(fullScreenAdHolder.getAdInfo());
                // The first click on an app ad reports a deep click and registers its package for
                // install tracking; the click flag stops repeats.
                if (fullScreenAdHolder.getAdInfo()!=null && fullScreenAdHolder.getAdInfo().isApp && !click) {
                    AdEventReporter.reportDeepClick(fullScreenAdHolder.getAdInfo());
                    GdtAdLoader.addInstallListener(fullScreenAdHolder.getAdInfo().packageName, fullScreenAdHolder.getAdInfo());
                    click = true;
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            /**
             * 当广告关闭之后的回调
             */
            @Override
            public void onADClosed() {
                try {
                    // Milliseconds since the latest show start stored in the shared showStartTime.
                    long duration = System.currentTimeMillis() - showStartTime;
                    // Listener events fire in this order: video complete, reward verify, close.
                    // With no listener they are skipped, but the reports below still run.
                    if (fullScreenAdHolder.getAdInteractionListener() != null) {
                        fullScreenAdHolder.getAdInteractionListener().onVideoComplete();

                        // The reward threshold is the ad's videoDuration capped at the configured
                        // full-ad reward time, or 5000 when videoDuration is not positive. A
                        // shorter display withholds the reward, and with no ad info the reward is
                        // granted. Example: videoDuration 30000 and reward time 15000 give a
                        // threshold of 15000, so 12000 ms on screen gives false.
                        boolean isReward = true;
                        if (fullScreenAdHolder.getAdInfo() != null) {
                            long rewardDuration = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
                            double videoDuration = fullScreenAdHolder.getAdInfo().videoDuration >= rewardDuration ? rewardDuration : fullScreenAdHolder.getAdInfo().videoDuration;
                            if (duration < (fullScreenAdHolder.getAdInfo().videoDuration > 0 ? videoDuration : 5000)) {
                                isReward = false;
                            }
                        }
                        BLogger.d("UAD_LOG", "isReward=" + isReward);
                        fullScreenAdHolder.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        fullScreenAdHolder.getAdInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportVideoEnd(fullScreenAdHolder.getAdInfo());
                    AdEventReporter.reportClose(fullScreenAdHolder.getAdInfo(), duration);
                    AdEventReporter.reportClosed(fullScreenAdHolder.getAdInfo());

                    List<Long> mPreLoadSlotIdList = new ArrayList<>();
                    long biddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long otherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    // For the bidding or "other" slot ids, a positive realSlotId is queued in place
                    // of the slot id; otherwise the slot id itself is queued.
                    mPreLoadSlotIdList.add(biddingId == fullScreenAdHolder.getAdInfo().slotId || otherId == fullScreenAdHolder.getAdInfo().slotId ? (fullScreenAdHolder.getAdInfo().realSlotId > 0 ? fullScreenAdHolder.getAdInfo().realSlotId : fullScreenAdHolder.getAdInfo().slotId) : fullScreenAdHolder.getAdInfo().slotId);
                    // The preload runs with 0 and true for the single queued id. Any exception in
                    // this handler, such as missing ad info, is swallowed, so closing never
                    // throws.
                    AdCacheManager.getInstance().preLoadWfVideoAd(0, mPreLoadSlotIdList, true);
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                }catch (Exception e){}
            }

            /**
             * 广告曝光时的回调
             */
            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(fullScreenAdHolder.getAdInfo());
                // Keyboard status checks run from exposure until close. Exposure also starts
                // AdVerifier for the ad's package when info is present.
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (fullScreenAdHolder.getAdInfo() != null) {
                    AdVerifier.start(fullScreenAdHolder.getAdInfo().packageName);
                }
            }

            /**
             * 插屏广告渲染成功时调用
             */
            @Override
            public void onRenderSuccess() {
            }

            /**
             * 插屏广告渲染失败时调用
             */
            @Override
            public void onRenderFail() {
            }

            /**
             * 视频素材缓存完成时调用
             */
            @Override
            public void onVideoCached() {
            }
        });
        fullScreenAdHolder.gdtAd = unifiedInterstitialAD;
        // Full-screen video plays with sound.
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        // Uses the full-screen load; loadInteraction loads the same SDK type with loadAD.
        unifiedInterstitialAD.loadFullScreenAD();
    }

    /**
     * 广点通插屏广告加载
     */
    public static void loadInteraction(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener interactionListener,
                                       final AdChainCallback chain, final String origin, final boolean isBuffer) {
        // With a null slot, the listener gets 60001, and only a non-buffer load reports the
        // failure.
        if (slot == null) {
            if (interactionListener != null) {
                interactionListener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            if (isBuffer) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            }
            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 60001");
            return;
        }

        AdEventReporter.reportRequest(slot,"gdt");

        // The holder is typed as UnionInteractionAd. The interstitial object is attached after
        // construction and before loading.
        final UnionInteractionAd unionInteractionAd = new InteractionAdHolder("gdt");

        // Here onADReceive does nothing. The info is built and the ad delivered in
        // onRenderSuccess, once rendering is done.
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            private boolean click = false;

            /**
             * 插屏广告加载成功，可在此回调后进行广告展示
             */
            @Override
            public void onADReceive() {
            }

            /**
             * 插屏广告加载失败的回调
             */
            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG", "请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isBuffer+" unitId="+slot.getUnitId());
                    if (isBuffer) {
                        new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                    } else {
                        AdEventReporter.reportSlotLoadFail(slot, "gdt", adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }


                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("gdt");
                    } else if (interactionListener != null) {
                        interactionListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } catch (Exception e) {
                }
            }

            /**
             * 当广告打开之后的回调
             */
            @Override
            public void onADOpened() {
                showStartTime = System.currentTimeMillis();
                if (unionInteractionAd.getInteractionListener() != null) {
                    // Show and click events reach the interaction listener with a null view.
                    unionInteractionAd.getInteractionListener().onAdShow(null);
                }
            }

            /**
             * 当广告点击之后的回调
             */
            @Override
            public void onADClicked() {
                if (unionInteractionAd.getInteractionListener() != null) {
                    unionInteractionAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(unionInteractionAd.getAdInfo());
                if (unionInteractionAd.getAdInfo()!=null && unionInteractionAd.getAdInfo().isApp && !click) {
                    AdEventReporter.reportDeepClick(unionInteractionAd.getAdInfo());
                    GdtAdLoader.addInstallListener(unionInteractionAd.getAdInfo().packageName, unionInteractionAd.getAdInfo());
                    click = true;
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            /**
             * 当广告关闭之后的回调
             */
            @Override
            public void onADClosed() {
                try {
                    if (unionInteractionAd.getInteractionListener() != null) {
                        unionInteractionAd.getInteractionListener().onAdClose();
                    }
                    // The close duration uses the shared showStartTime. Closing also triggers the
                    // interaction waterfall preload for the slot. Exceptions are swallowed.
                    AdEventReporter.reportClose(unionInteractionAd.getAdInfo(), System.currentTimeMillis() - showStartTime);
                    AdEventReporter.reportClosed(unionInteractionAd.getAdInfo());

                    AdCacheManager.getInstance().preloadInteractionAdWf(slot);
                }catch (Exception e){}
            }

            /**
             * 广告曝光时的回调
             */
            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(unionInteractionAd.getAdInfo());
            }

            /**
             * 插屏广告渲染成功时调用
             */
            @Override
            public void onRenderSuccess() {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                // Info is built from the attached interstitial, passing false as the last argument
                // where the full-screen path passes true.
                AdInfoModel adInfo = AdInfoModel.fromGdtInterstitial(slot.getSlotId(), slot.getUnitId(), unionInteractionAd.getUnifiedInterstitialAD(), false);
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                // The slot's screen type is stored; showInterstitialOrRetry reads it
                // to choose full screen (1) or a popup.
                adInfo.screenType = slot.getScreenType();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                try {
                    // Same wf_switch pricing as the other formats; an exception leaves cpm unset.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = unionInteractionAd.getUnifiedInterstitialAD().getECPM();
                        adInfo.ecpmLevel = unionInteractionAd.getUnifiedInterstitialAD().getECPMLevel();
                        String cpm = String.format("%.2f", unionInteractionAd.getUnifiedInterstitialAD().getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();

                unionInteractionAd.setAdInfo(adInfo);
                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0l;
                // Only loads that are not buffer fills report the ad as cached; the listener gets
                // a one-item list either way.
                if (!isBuffer) {
                    AdEventReporter.reportCacheAd(adInfo);
                }
                if (interactionListener != null) {
                    List<UnionInteractionAd> data = new ArrayList<>();
                    data.add(unionInteractionAd);
                    interactionListener.onLoad(data);
                }
                BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");
            }

            /**
             * 插屏广告渲染失败时调用
             */
            @Override
            public void onRenderFail() {
                // A render failure goes only to the interaction listener, with a null view, an
                // empty message and code 0. There is no report and no chain step.
                if (unionInteractionAd.getInteractionListener() != null) {
                    unionInteractionAd.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            /**
             * 视频素材缓存完成时调用
             */
            @Override
            public void onVideoCached() {
            }
        });
        // Attached before loadAD so that onRenderSuccess can read getUnifiedInterstitialAD.
        unionInteractionAd.setUnifiedInterstitialAD(unifiedInterstitialAD);
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        unifiedInterstitialAD.loadAD();
    }

    /**
     * 广点通激励视频广告加载
     */
    public static void loadRewardVideo(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                       final AdChainCallback chain, final String origin, final boolean isPreload) {
        // With a null slot, the listener gets 60001, and only a non-preload load reports the
        // failure.
        if (slot == null) {
            if (rewardListener != null) {
                rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (isPreload) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            }
            BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 60001", true);
            return;
        }

        // A preload for a unit that already has a bidding-cached ad completes the chain without
        // sending any request.
        if (isPreload && BiddingCacheHelper.hasCachedAdForUnitId(slot.getUnitId())) {
            if (chain != null) {
                chain.onSuccess();
            }
            return;
        }

        AdEventReporter.reportBufferRequest(slot,"gdt", isPreload);
        BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + slot.getUnitId(), !isPreload);

        // The callback's wrapper holds the GDT ad and its info, and its gdtAd is set before
        // loadAD. The click flag used below is not declared here, so it belongs to
        // RewardVideoAdCallback.
        RewardVideoAdCallback rewardVideoAdCallback = new RewardVideoAdCallback() {

            /**
             * 广告加载成功，可在此回调后进行广告展示
             **/
            @Override
            public void onADLoad() {
                // Info comes from the loaded ad, with cpm set by the wf_switch rule and the
                // remaining fields copied from the slot.
                AdInfoModel adInfo = AdInfoModel.fromGdtRewardVideo(slot.getSlotId(), slot.getUnitId(), wrapper.gdtAd);
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = wrapper.gdtAd.getECPM();
                        adInfo.ecpmLevel = wrapper.gdtAd.getECPMLevel();
                        String cpm = String.format("%.2f", wrapper.gdtAd.getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.forceWatch = slot.isIs_force();
                // The info is attached to the wrapper before the duplicate check, so a skipped ad
                // still carries it.
                wrapper.setAdInfo(adInfo);
                // Same duplicate rule as the full-screen path, checked against rewardCache: a
                // matching preload is counted as a silent cache and completes the chain without
                // onLoad.
                boolean hasSameCache = hasRewardVideoCache(slot.getSlotId(),wrapper.gdtAd);
                if (isPreload && hasSameCache) {
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportSilentCache(adInfo);
                    if (chain != null) {
                        chain.onSuccess();
                    }
                    return;
                }
                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0l;
                if (!isPreload) {
                    AdEventReporter.reportCacheAd(adInfo);
                }
                if (rewardListener != null) {

                    rewardListener.onLoad(wrapper);
                }
                BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !isPreload);
                if (chain != null) {
                    chain.onSuccess();
                }
            }

            /**
             * 视频素材缓存完成时调用
             **/
            @Override
            public void onVideoCached() {
            }

            /**
             * 广告页面展示时调用
             **/
            @Override
            public void onADShow() {
                showStartTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            /**
             * 广告曝光时调用
             **/
            @Override
            public void onADExpose() {
                if (wrapper.getAdInfo() != null) {
                    // The cache age is recorded just before the exposure report.
                    wrapper.getAdInfo().cacheAgeSeconds = wrapper.getCacheTime();
                }
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (wrapper.getAdInfo() != null) {
                    AdVerifier.start(wrapper.getAdInfo().packageName);
                }
            }

            /**
             * 视频播放页关闭时调用该回调
             **/
            @Override
            public void onADClose() {
                try {
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onAdClose();
                    }
                    // Closed and close reports both go out; the close duration uses the shared
                    // showStartTime. The waterfall preload below queues one slot id, and any
                    // exception in this handler is swallowed.
                    AdEventReporter.reportClosed(wrapper.getAdInfo());
                    AdEventReporter.reportClose(wrapper.getAdInfo(), System.currentTimeMillis() - showStartTime);

                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    List<Long> mPreLoadSlotIdList = new ArrayList<>();
                    long biddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long highestId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    // The bidding, highest and other slot ids all use a positive realSlotId as the
                    // id to preload; other slots preload themselves.
                    mPreLoadSlotIdList.add(biddingId == wrapper.getAdInfo().slotId || highestId == wrapper.getAdInfo().slotId || otherId == wrapper.getAdInfo().slotId ? (wrapper.getAdInfo().realSlotId > 0 ? wrapper.getAdInfo().realSlotId : wrapper.getAdInfo().slotId) : wrapper.getAdInfo().slotId);
                    AdCacheManager.getInstance().preLoadWfVideoAd(0, mPreLoadSlotIdList, true);
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                }catch (Exception e){}
            }

            /**
             * 广告点击时调用
             **/
            @Override
            public void onADClick() {
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(wrapper.getAdInfo());
                // The first click on an app ad reports a deep click and registers its package; the
                // inherited click flag stops repeats.
                if (wrapper.getAdInfo()!=null && wrapper.getAdInfo().isApp && !click) {
                    AdEventReporter.reportDeepClick(wrapper.getAdInfo());
                    GdtAdLoader.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    click = true;
                }
            }

            /**
             * 激励视频触发激励时调用
             **/
            @Override
            public void onReward(Map<String, Object> info) {
                // GDT's reward callback always grants the reward as verified, with code 0 and an
                // empty message; the info map is not read.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }

                AdEventReporter.reportReward(wrapper.getAdInfo());
            }

            /**
             * 视频播放完毕时调用该回调
             **/
            @Override
            public void onVideoComplete() {

                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoEnd(wrapper.getAdInfo());
            }

            /**
             * 广告加载/曝光错误时调用该回调
             **/
            @Override
            public void onError(AdError adError) {
                // Every error here takes the load-failure path. Non-preload loads report a slot
                // failure, every load reports a load error, and then the chain or the listener is
                // notified.
                BLogger.e("UAD_LOG", "请求GDT激励视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " unitId:" + slot.getUnitId(), !isPreload);

                if (isPreload) {
                    new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                } else {
                    AdEventReporter.reportSlotLoadFail(slot, "gdt", adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                AdEventReporter.reportLoadError(slot, "gdt", adError.getErrorCode(), adError.getErrorMsg());

                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("gdt");
                } else if (rewardListener != null) {
                    rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        };

        // The ad is built with the callback and then given verification options: the device id as
        // user id, and custom data from ExtraParamsUtils using the stored appId. An exception
        // while setting the options is ignored, and the load goes on without them.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), rewardVideoAdCallback);
        try {
            ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
            builder.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            builder.setCustomData(ExtraParamsUtils.getExtraParams(appId, slot));
            rewardVideoAD.setServerSideVerificationOptions(builder.build());
        } catch (Exception e) {
        }
        // This must precede loadAD, because onADLoad reads wrapper.gdtAd.
        rewardVideoAdCallback.wrapper.gdtAd = rewardVideoAD;
        rewardVideoAD.loadAD();
    }

    /**
     * 广点通开屏广告加载
     */
    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener splashListener, final
    AdChainCallback chain, final String origin, final long timeout, final boolean cache) {
        if (slot == null) {
            if (splashListener != null) {
                splashListener.onError(60001, "请求GDT开屏广告错误");
            }
            AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            BLogger.e("UAD_LOG", "请求GDT开屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRequest(slot,"gdt");
        BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + slot.getUnitId() + " timeout=" + timeout);
        // The wrapper is tagged "gdt". setSplashAd attaches the SDK object before fetching, so
        // onADLoaded can read getSplashAD.
        final UnionSplashAd splashAd = new KsSplashAdWrapper("gdt");
        // The timeout is cast to int for the SDK constructor; the listener is built inline so it
        // can read splashAd.
        SplashAD splashAd1 = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new SplashADZoomOutListener() {
            private boolean click = false;
            private long startTime = System.currentTimeMillis();

            @Override
            public void onADDismissed() {
                // A dismissal is reported as a skip and forwarded as onAdSkip.
                AdEventReporter.reportSkip(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The cache flag only changes how failures are reported; the chain-then-listener
                // order is the same.
                if (cache) {
                    new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMsg());
                } else {
                    AdEventReporter.reportSlotLoadFail(slot, "gdt", adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("gdt");
                } else if (splashListener != null) {
                    splashListener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADClicked() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(splashAd.getAdInfo());
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !click) {
                    AdEventReporter.reportDeepClick(splashAd.getAdInfo());
                    GdtAdLoader.addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    click = true;
                }
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(splashAd.getAdInfo());
            }

            @Override
            public void onADTick(long l) {
            }

            // The caller's listener decides zoom-out support; without a listener the answer is
            // false.
            @Override
            public boolean isSupportZoomOut() {
                if (splashListener != null) {
                    return splashListener.isSupportZoomOut();
                }
                return false;
            }

            @Override
            public void onZoomOut() {
                BLogger.d("UAD_LOG", "onZoomOut");
                if (splashListener != null) {
                    splashListener.onZoomOut();
                }
            }

            @Override
            public void onZoomOutPlayFinish() {
            }

            @Override
            public void onADLoaded(long l) {
                // Info is built from the attached splash ad. Its cpm follows the wf_switch rule,
                // and unitId and the other fields are set from the slot.
                AdInfoModel adInfo = AdInfoModel.fromGdtSplash(slot.getSlotId(), slot.getUnitId(), splashAd.getSplashAD());
                adInfo.origin = origin;
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = splashAd.getSplashAD().getECPM();
                        adInfo.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                        String cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100f);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                splashAd.setAdInfo(adInfo);
                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0l;
                if (splashListener != null) {
                    splashListener.onLoad(splashAd);
                }
                BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? "请求GDT bidding开屏广告成功 cpm=" + adInfo.cpm : "请求GDT开屏广告成功 cpm=" + adInfo.cpm);
            }
        }, (int) timeout);
        splashAd.setSplashAd(splashAd1);
        // Loads the ad without showing it; showSplash displays it later.
        splashAd1.fetchAdOnly();
    }

    /**
     * 广点通draw广告加载
     */
    public static void loadDrawVideo(final UnionAdSlot slot, final AdChainCallback chain,
                                     final UnionDrawVideoAd.UnionDrawVideoAdListener drawListener, final String origin, final boolean isPreload) {
        // With a null slot, the listener gets 60001 and a failure is reported with slot id 0.
        if (slot == null) {
            if (drawListener != null) {
                drawListener.onError(60001, "请求GDT draw广告错误");
            }
            AdEventReporter.reportLoadFail(slot==null?0:slot.getSlotId(),"gdt",60001,"");
            BLogger.e("UAD_LOG", "请求GDT draw广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + slot.getAdCount());
        AdEventReporter.reportRequest(slot,"gdt");

        // Shares nativeUnifiedAd with loadNativeFeed; the newer request replaces the reference.
        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("gdt");
                } else if (drawListener != null) {
                    drawListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                if (!isPreload) {
                    AdEventReporter.reportSlotLoadFail(slot, "gdt", adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty result tries the chain, or else sends -1 to the listener. 60008 is
                // reported only for non-preload loads.
                if (list == null || list.size() == 0) {
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("gdt");
                    } else if (drawListener != null) {
                        drawListener.onError(-1, "请求GDT draw广告无返回数据");
                    }
                    if (!isPreload) {
                        AdEventReporter.reportLoadFail(slot.getSlotId(), "gdt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");
                    return;
                }

                BLogger.d("GDTHelper", "list.size()" + list.size());

                List<UnionDrawVideoAd> result = new ArrayList<>();
                // Each item is wrapped in a DrawVideoAdHolder along with the slot's scene and the
                // slot itself. cpm always comes from the slot, and latency is reported and then
                // zeroed per item.
                for (int i = 0; i < list.size(); i++) {
                    AdInfoModel adInfo = AdInfoModel.fromGdtNativeUnifiedDraw(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.origin = origin;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.screenType = slot.getScreenType();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.cpm = slot.getCpm();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                    DrawVideoAdHolder impl = new DrawVideoAdHolder(list.get(i), adInfo, slot.getScene(), slot);
                    result.add(impl);
                    AdEventReporter.reportLoaded(adInfo);
                    adInfo.loadLatencyMs = 0l;
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + impl.toString());
                }

                if (drawListener != null) {
                    drawListener.onLoad(result);
                }
            }
        });
        nativeUnifiedAd.loadData(slot.getAdCount());

    }

    /**
     * 广点通全屏广告展示
     */
    public static void showInterstitial(UnifiedInterstitialAD ad, Activity activity) {
        // Shows a loaded full-screen interstitial over the given activity. A null ad reports a
        // show failure with null info.
        if (ad != null) {
            ad.showFullScreenAD(activity);
        } else {
            AdEventReporter.reportShowFail((AdInfoModel) null, "gdt");
        }
    }

    /**
     * 广点通插屏广告展示
     */
    public static void showInterstitialOrRetry(final UnifiedInterstitialAD ad, final AdInfoModel adInfo) {
        // A valid ad shows at once with show(). Otherwise one retry runs on the main thread after
        // 1000 ms without checking validity again. Any exception in that retry, including one from
        // a null adInfo, is swallowed.
        if (ad != null) {
            if (ad.isValid()) {
                //广告实例有效
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                ad.show();
            } else {
                //广告实例无效，一秒后重试
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                            // The screen type set at render: 1 shows full
                            // screen, anything else a popup window.
                            if (adInfo.screenType == 1) {//全屏
                                ad.show();
                            } else {//插屏
                                ad.showAsPopupWindow();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } else {
            AdEventReporter.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * 广点通激励视频广告展示
     */
    public static void showRewardVideo(RewardVideoAD rewardVideoAD) {
        // showAD is called first. Afterwards an ad that is no longer valid sends an "ad_no_show"
        // event with its validity, ecpm and network name. A null ad reports a show failure
        // instead.
        if (rewardVideoAD != null) {
            Log.d("UAD_LOG", "rewardVideoAD.showAD()");
            rewardVideoAD.showAD();
            if (rewardVideoAD == null || !rewardVideoAD.isValid()) {//检查视频是否有效
                Map eventParam = new HashMap<>();
                eventParam.put("source", "gdt");
                eventParam.put("isValid", rewardVideoAD.isValid() + "");
                eventParam.put("ecpm", rewardVideoAD.getECPM() + "");
                eventParam.put("adNetWorkName", rewardVideoAD.getAdNetWorkName() + "");
                ReportHandler.onEvent("ad_no_show", eventParam);
            }
        } else {
            Log.e("UAD_LOG", "noShowRewardVideoAd2");
            AdEventReporter.reportShowFail((AdInfoModel) null, "gdt");
        }
    }


    public static void addInstallListener(String pkgName, AdInfoModel adInfo) {
        // Empty package names and null info are ignored. A later registration for the same package
        // replaces the earlier info.
        if (TextUtils.isEmpty(pkgName) || adInfo == null) return;
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + pkgName);
        installListeners.put(pkgName, adInfo);
    }

    /**
     * 广点通安装上报
     */
    public static boolean onInstalled(String packageName) {
        // The entry is removed, so each registration reports at most one install. Returns true
        // only when an entry for the package was found.
        if (installListeners != null && installListeners.size() != 0) {
            AdInfoModel adInfo = installListeners.remove(packageName);
            if (adInfo != null) {
                BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + packageName);
                AdEventReporter.reportInstalled(adInfo);
                return true;
            }
        }
        return false;
    }
}
