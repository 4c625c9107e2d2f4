/*
 * Connects the union SDK to the Pinduoduo ad SDK for rewarded video: it initialises that SDK once,
 * loads an ad into a KsRewardVideoAdWrapper, shows it, and reports bidding outcomes back to it.
 * initSdk must succeed first, because loadRewardVideo refuses to run while the static
 * sdkInitialized flag is false. A loaded wrapper carries an AdInfoModel built from the slot. The
 * two notify methods later read that model's cpm, or an ADX floor or average, and send the price
 * scaled by 100 to the wrapper's pddAd. Load, init and bidding events are also sent to
 * AdEventReporter and BLogger.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.DeviceUtil;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.adcache.BiddingReportHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.ULinkSdk;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAD;
import com.xunmeng.amiibo.rewardvideo.RewardVideoADListener;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAdLoadListener;

/**
 * 拼多多激励视频广告适配器
 */
public final class PddRewardVideoAdapter {

  private static long bidTimestamp;

  /**
   * Set only after ULinkSdk.init returns; it blocks repeat initialisation and gates every load
   * request, and being static it holds for the whole process.
   */
  private static boolean sdkInitialized;

  /**
   * Tells the Pinduoduo ad in lowerView that it lost, with a price ×100 and a bidder label. With a
   * winner that has an AdInfoModel, the price comes from the winner's cpm, or from
   * BiddingReportHelper's report when that report names a source. With no winner it comes from the
   * slot's ADX average cpm. Nothing is sent when neither argument is a UnionRewardVideoAd, or when
   * winView is non-null but has no AdInfoModel.
   */
  public static void notifyBiddingLoss(long slotId, Object winView, Object lowerView) {

    try {
      if (winView instanceof UnionRewardVideoAd || lowerView instanceof UnionRewardVideoAd) {

        int lowestPrice = 0;
        // The label stays "other" unless the winner's source is "gdt" or "ks".
        String winBidder = "other";

        if (winView != null
            && ((UnionRewardVideoAd) winView).getAdInfo() != null) {

          lowestPrice =
              AdTool.getAdTool()
                  .getAdxManager()
                  .getLowestCpm(
                      ((UnionRewardVideoAd) winView).getAdInfo().slotId);

          // When the winner's cpm is the literal "1", the ADX floor for its adxId stands in,
          // then the outer ×100 applies; e.g. floor 5 gives 500. Any other
          // cpm string is multiplied the same way, so a cpm of "5" gives 500.
          double reportPrice =
              Double.parseDouble(
                  ("1".equals(((UnionRewardVideoAd) winView).getAdInfo().cpm)
                      ? lowestPrice + ""
                      : ((UnionRewardVideoAd) winView).getAdInfo().cpm))
                  * 100;

          if ("gdt".equals((((UnionRewardVideoAd) winView).getAdInfo().source))) {
            winBidder = "ylh";

          } else if ("ks".equals((((UnionRewardVideoAd) winView).getAdInfo().source))) {

            winBidder = "kuai";
          }

          BLogger.d(
              "UAD_BIDDING_LOG",
              "oppo sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + winBidder,
              true);

          // 竞价上报数据
          BiddingReportData biddingReportData =
              BiddingReportHelper.buildLossReport("pdd", (UnionRewardVideoAd) winView, (UnionRewardVideoAd) lowerView);
          // A non-empty report source replaces both price and label. It is also stored on the
          // loser's AdInfoModel as an unscaled floorPrice (report cpm 12.5 gives "12.5") and as
          // reportSource.
          if (!TextUtils.isEmpty(biddingReportData.getSource())) {
            reportPrice = biddingReportData.getReportCpm() * 100;
            if ("gdt".equals((biddingReportData.getSource()))) {
              winBidder = "ylh";

            } else if ("ks".equals((biddingReportData.getSource()))) {

              winBidder = "kuai";
            }
            ((UnionRewardVideoAd) lowerView).getAdInfo().floorPrice = reportPrice / 100 + "";
            ((UnionRewardVideoAd) lowerView).getAdInfo().reportSource = biddingReportData.getSource();

            BLogger.e(
                "UAD_BIDDING_LOG",
                "oppo sendLossNotification reportPrice2="
                    + reportPrice
                    + " win_bidder2="
                    + winBidder,
                true);
          }

          // lowerView must be a KsRewardVideoAdWrapper holding a loaded pddAd; any other type
          // fails the cast and ends in the catch below.
          KsRewardVideoAdWrapper ksAdWrapper = (KsRewardVideoAdWrapper) lowerView;
          ksAdWrapper.pddAd.notifyRankLoss(
              1,
              winBidder,
              (int) (reportPrice));

          AdEventReporter.reportBiddingResult(
              "pdd",
              slotId,
              ((UnionRewardVideoAd) winView).getAdInfo(),
              (UnionRewardVideoAd) lowerView,
              "third_bidding_loss");

        } else if (winView == null && lowerView != null) {
          // With no winner the slot's average ADX cpm stands in: 3.25 becomes 325, and the int
          // cast drops any fraction left.
          double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
          BLogger.d(
              "UAD_BIDDING_LOG",
              "oppo sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine",
              true);

          KsRewardVideoAdWrapper ksAdWrapper = (KsRewardVideoAdWrapper) lowerView;
          ksAdWrapper.pddAd.notifyRankLoss(
              1,
              "other",
              (int) (avgCpm * 100));
          AdEventReporter.reportBiddingResult(
              "pdd", slotId, null, lowerView, "third_bidding_loss");
        }
      }
    } catch (Exception e) {
      // Parsing, casting and null errors all end here and are reported as a bidding error rather
      // than rethrown, so callers never see them.
      BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
      AdEventReporter.reportBiddingError(
          "pdd", slotId, "third_bidding_loss", e.getLocalizedMessage());
    }
  }

  /**
   * Tells the winning Pinduoduo ad the second price: the runner-up's cpm ×100, or the bid report's
   * cpm ×100 when the report has a source. Both arguments must be UnionRewardVideoAd and the
   * winner must have an AdInfoModel, otherwise nothing is sent.
   */
  public static void notifyBiddingWin(long slotId, Object winView, Object lowerView) {
    try {
      if (winView instanceof UnionRewardVideoAd && lowerView instanceof UnionRewardVideoAd
          && winView != null
          && ((UnionRewardVideoAd) winView).getAdInfo() != null) {
        BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification ecpm=" + ((UnionRewardVideoAd) winView).getAdInfo().ecpm, true);

        double reportPrice;
        if (lowerView != null) {
          // The floor is looked up for the runner-up's slot and is used only when that ad's cpm is
          // "1".
          int lowestPrice =
              AdTool.getAdTool()
                  .getAdxManager()
                  .getLowestCpm(((UnionRewardVideoAd) lowerView).getAdInfo().slotId);

          // As in the loss path, the floor substitute here is not pre-scaled, so floor 5 gives
          // 500, the same scale as a cpm of "5".
          reportPrice =
              Double.parseDouble(
                  "1".equals(((UnionRewardVideoAd) lowerView).getAdInfo().cpm)
                      ? lowestPrice + ""
                      : (((UnionRewardVideoAd) lowerView).getAdInfo().cpm)) * 100;

          // 上报竞价数据
          BiddingReportData biddingReportData =
              BiddingReportHelper.buildWinReport("pdd", (UnionRewardVideoAd) winView, (UnionRewardVideoAd) lowerView);
          if (!TextUtils.isEmpty(biddingReportData.getSource())) {
            // As in the loss path, the report's source overrides the price and is stored on the
            // runner-up's AdInfoModel; a report cpm of 8.5 gives reportPrice 850 and floorPrice
            // "8.5".
            reportPrice = biddingReportData.getReportCpm() * 100;
            ((UnionRewardVideoAd) lowerView).getAdInfo().floorPrice = (reportPrice / 100) + "";
            ((UnionRewardVideoAd) lowerView).getAdInfo().reportSource = biddingReportData.getSource();
          }
        } else {
          reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
        }
        BLogger.d("UAD_BIDDING_LOG", "pdd 竞价成功，第二高 reportPrice=" + reportPrice, true);

        BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification setPrice=" + ((UnionRewardVideoAd) winView).getAdInfo().ecpm, true);
        // winView must be the wrapper whose pddAd was loaded. The price is truncated to int, so
        // 1234.9 is sent as 1234.
        KsRewardVideoAdWrapper ksAdWrapper = (KsRewardVideoAdWrapper) winView;
        ksAdWrapper.pddAd.notifyWinPrice(
            (int) (reportPrice));

        AdEventReporter.reportBiddingResult(
            "pdd",
            slotId,
            ((UnionRewardVideoAd) winView).getAdInfo(),
            lowerView,
            "third_bidding_win");
      }
    } catch (Exception e) {
      AdEventReporter.reportBiddingError(
          "pdd", slotId, "third_bidding_win", e.getLocalizedMessage());
    }
  }

  /**
   * Initialises the ad SDK at most once from a key of the form "appId&appToken"; context must be
   * the Application instance.
   */
  public static void initSdk(Context context, String appKay, boolean debug) {
    if (TextUtils.isEmpty(appKay) || sdkInitialized) {
      return;
    }

    try {
      // appKey 格式为 "appId&appToken"
      String[] split = appKay.split("&");
      // String.split drops trailing empty parts, so "id&" gives one part and returns quietly with
      // no init report. "&token" gives two parts with an empty appId and reaches the failure
      // branch below.
      if (split != null && split.length == 2) {
        String appId = split[0];
        String appToken = split[1];

        String showLog = ("");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appToken)) {

          // The cast throws if context is not an Application; the catch then reports init state 0.
          ULinkSdk.init(
              (Application) context,
              appId,
              appToken,
              debug);

          sdkInitialized = true;
          showLog = ("拼多多广告SDK初始化成功");
        } else {
          showLog = ("拼多多广告SDK初始化失败, appKey不能为空");
        }
        BLogger.d("UAD_LOG", showLog, true);
        // Reports 1 on success, or 0 when either part of the key was empty.
        AdEventReporter.reportInit("pdd", sdkInitialized ? 1 : 0, "");
      }

    } catch (Exception e) {
      AdEventReporter.reportInit(
          "pdd", 0, e.getMessage() != null ? e.getMessage() : "");
      BLogger.e("UAD_LOG", "拼多多SDK初始化失败", true);
      e.printStackTrace();
    }
  }

  /**
   * 请求拼多多激励视频广告
   */
  public static void loadRewardVideo(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdChainCallback callback, String alias, boolean useCache) {
    // Requests are refused before init. When the slot itself is null, the error is reported with
    // slot id 0.
    if (adSlot == null || !sdkInitialized) {
      if (listener != null) {
        listener.onError(60001, "请求PDD激励视频广告错误");
      }
      AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "pdd", 60001, "");
      Log.e("UAD_LOG", "请求PDD激励视频广告错误 60001");
      return;
    }
    UnionAdSlot slot = adSlot;
    // 只请求一个激励视频广告
    slot.setAdCount(1);

    BLogger.d("UAD_LOG", "请求PDD激励视频广告 unitId=" + slot.getUnitId(), !useCache);

    // With caching on and an ad already cached for this unit, the chain is told it succeeded
    // without any request, and the listener gets no onLoad.
    if (useCache && BiddingCacheHelper.hasCachedAdForUnitId(slot.getUnitId())) {
      if (callback != null) {
        callback.onSuccess();
      }
      return;
    }
    AdEventReporter.reportRequest(adSlot, "pdd", useCache);

    KsRewardVideoAdWrapper ksRewardVideoAdWrapper = new KsRewardVideoAdWrapper("pdd");
    Context context = UnionActivityUtils.getInstance().getCurrentActivity();

    // Without a foreground activity the ad cannot be sized, so the waterfall moves on to its next
    // source.
    if (context == null) {
      //加载下一个优先级
      if (callback != null && !callback.isExhausted()) {
        callback.loadNext("pdd");
      }
      return;
    }

    AdvertParam advertParam =
        new AdvertParam(
            slot.getUnitId(),
            DeviceUtil.getScreenWidth(UnionActivityUtils.getInstance().getCurrentActivity()),
            DeviceUtil.getScreenHeight(UnionActivityUtils.getInstance().getCurrentActivity()), 1);

    // Only playback events are forwarded: completion counts as reward verification and any skip
    // type as onAdSkip. Bid callbacks are only logged.
    RewardVideoADListener videoAdListener =
        new RewardVideoADListener() {
          @Override
          public void onReceivedBidSuccess(String requestId, int sspId, int price) {
            BLogger.d("UAD_BIDDING_LOG", "pdd sspId=" + sspId + " onReceivedBidSuccess=" + price, true);
          }

          @Override
          public void onReceivedBidFail(String requestId, int sspId, int reason, int price) {
            BLogger.d("UAD_BIDDING_LOG", "pdd sspId=" + sspId + " onReceivedBidFail=" + price, true);
          }

          @Override
          public void onByRewardVideoAdComplete() {
            if (listener != null) {
              listener.onRewardVerify();
            }
          }

          @Override
          public void onByRewardVideoAdSkipped(
              boolean skipped, RewardVideoAD.RewardVideoADSkippedType skipType) {
            if (listener != null) {
              listener.onAdSkip();
            }
          }
        };
    ksRewardVideoAdWrapper.pddAd =
        new RewardVideoAD(advertParam, 0, videoAdListener);
    ksRewardVideoAdWrapper.pddAd.loadRewardVideoAd(
        new RewardVideoAdLoadListener() {
          @Override
          public void onRewardVideoAdLoad(RewardVideoAD rewardVideoAD) {
            // The AdInfoModel copies the slot's cpm and waterfall settings. It is set on the
            // wrapper before listener.onLoad, so the bidding notifiers can later read
            // getAdInfo().cpm.
            AdInfoModel adInfo = new AdInfoModel(slot.getSlotId(), slot.getUnitId());
            adInfo.source = "pdd";
            adInfo.origin = alias;
            adInfo.cpm = slot.getCpm();
            adInfo.wfSort = slot.getWf_sort();
            adInfo.wfSwitch = slot.getWf_switch();
            adInfo.validTime = slot.getValid_time();
            ksRewardVideoAdWrapper.setAdInfo(adInfo);
            if (listener != null) {
              listener.onLoad(ksRewardVideoAdWrapper);
            }
            AdEventReporter.reportLoaded(adInfo);
            if (callback != null) {
              callback.onSuccess();
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            //加载下一个优先级
            if (callback != null && !callback.isExhausted()) {
              // The next waterfall source is tried before the error is reported. The listener
              // hears the error only on a live request, so cache-prefill failures stay silent to
              // it.
              callback.loadNext("pdd");
            }
            if (listener != null && !useCache) {
              listener.onError(errorCode, errorMsg);
            }
            AdEventReporter.reportLoadError(adSlot.getSlotId(), "pdd", errorCode, errorMsg);
            BLogger.e(
                "UAD_LOG",
                "请求PDD激励视频广告错误: " + errorCode + "  errorMsg:" + errorMsg,
                true);
          }
        });

  }

  /**
   * 展示拼多多的激励视频广告
   */
  public static void showRewardVideo(RewardVideoAD adInfo) {
    // Plays an ad that loadRewardVideo has already loaded; a null ad is ignored.
    if (adInfo != null) {
      adInfo.showRewardVideoAd();
    }
  }
}
