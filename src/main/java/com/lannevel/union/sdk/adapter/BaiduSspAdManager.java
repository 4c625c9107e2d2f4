/*
 * Adapts the Baidu mobile ads SDK to the union SDK's ad types. It starts SDK init once on a
 * background thread, then loads splash, interstitial, feed, full-screen video and reward video
 * ads, pairing each loaded SDK object with an AdInfoModel built from the UnionAdSlot. Each load
 * reports request, load, fill and failure events through AdEventReporter; on failure it either
 * asks the AdChainCallback for the next source or passes the error to the listener. Bidding win
 * and loss results go back to the SDK objects held in the wrappers. Shared static state holds the
 * init flag, the app id, the dsp and ecpm strings sent with reward requests, and a package-name
 * map that ties app-download clicks to later install reports.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adcache.BiddingCacheHelper;
import com.lannevel.union.sdk.adcache.BiddingReportHelper;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.FullScreenAdHolder;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member is static, so the fields below are process-wide and shared by every request made
 * through this class, whatever the ad type or slot.
 */
public final class BaiduSspAdManager {
    /**
     * Set to true only inside the background init thread, after BDAdConfig init returns without an
     * exception. Full-screen and reward video loads refuse to run while it is false. It also stops
     * initSdk from starting another init thread once set.
     */
    private static boolean sdkInitialized = false;
    /**
     * Recorded only after a successful init. It is later passed to ExtraParamsUtils when building
     * the extra info for reward video requests.
     */
    private static String appId;

    /**
     * Maps a package name to the ad model whose app-download click registered it. Created lazily
     * on the first registration. As a WeakHashMap, an entry can vanish once its key string is no
     * longer strongly referenced elsewhere. A second registration for the same package replaces
     * the earlier model.
     */
    private static WeakHashMap<String, AdInfoModel> installListenerMap;

    /**
     * 上报给百度的 dsp 编码
     * 1	tt
     * 2	ssp
     * 3	gdt
     * 4	ks
     * 5	其他
     */
    public static String dspCode = "";
    /**
     * Holds the cpm scaled by 100 as an integer string, written by computeEcpm. Like dspCode, it
     * keeps its last value between requests until prepareReportFields runs again.
     */
    public static String ecpm = "";

    /**
     * A null model leaves dspCode untouched. A null or unrecognised source falls through to "5",
     * because each equals check is made on the literal and never throws.
     */
    private static void resolveDspCode(AdInfoModel adInfoModel) {
        if (adInfoModel != null) {
            if ("tt".equals(adInfoModel.source)) {
                dspCode = "1";
            } else if ("ssp".equals(adInfoModel.source)) {
                dspCode = "2";
            } else if ("gdt".equals(adInfoModel.source)) {
                dspCode = "3";
            } else if ("ks".equals(adInfoModel.source)) {
                dspCode = "4";
            } else {
                dspCode = "5";
            }
        }
    }

    /**
     * The parsed cpm is multiplied by 100 and cast to int, which truncates toward zero: "4.2"
     * gives 420 and "1.239" gives "123". A null model, a null cpm or a non-numeric cpm throws
     * inside the try, and ecpm keeps its previous value.
     */
    private static void computeEcpm(AdInfoModel adInfoModel) {
        try {
            ecpm = "" + (int) (Double.parseDouble(adInfoModel.cpm) * 100);
        } catch (Exception e) {

        }
    }

    /**
     * Works in two phases. Permission flags are applied on every call with a non-empty app id,
     * even after init has finished. The SDK itself is initialised only while sdkInitialized is
     * false.
     */
    public static void initSdk(final Context context, final String appId) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                // When this flag is true, device ID, location, app list and device info access are
                // all switched off. Storage permission is enabled either way.
                boolean isForbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();

                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(!isForbidPerm);
                MobadsPermissionSettings.setPermissionLocation(!isForbidPerm);
                MobadsPermissionSettings.setPermissionAppList(!isForbidPerm);
                MobadsPermissionSettings.setPermissionDeviceInfo(!isForbidPerm);

                Log.i("UAD", "SSP isForbid:" + isForbidPerm);

            }
        } catch (Exception e) {

        }
        // Init runs on a new thread named baiduInitThread, so initSdk returns before the SDK is
        // ready. If init throws, the flag stays false and a later initSdk call starts a new
        // attempt.
        if (!sdkInitialized && !TextUtils.isEmpty(appId)) {
            Log.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BDDialogParams bdDialogParams = new BDDialogParams.Builder()
                                .setDlDialogType(1)
                                .setDlDialogAnimStyle(0)
                                .build();
                        new BDAdConfig.Builder().setAppName(GlobalConfig.getAppName(context))
                                .setAppsid(appId)
                                .setDialogParams(bdDialogParams)
                                .build(context).init();
                        // These two assignments and the success report run only after init()
                        // returns normally. A failure skips them and goes to the catch, which
                        // reports status 0 instead of 1.
                        sdkInitialized = true;
                        BaiduSspAdManager.appId = appId;
                        AdEventReporter.reportSdkInit("ssp", 1, "");

                        BLogger.d("UAD_LOG", "百度SDK初始化成功", true);

                        Log.i("UAD", "SSP endInit:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        // A null exception message is reported as an empty string so the report
                        // always carries a non-null reason.
                        AdEventReporter.reportSdkInit("ssp", 0, e.getMessage() != null ? e.getMessage() : "");
                        BLogger.e("UAD_LOG", "百度SDK初始化失败", true);
                        e.printStackTrace();
                    }
                }
            }, "baiduInitThread").start();

        }
    }

    /**
     * 上报竞败广告
     */
    public static void reportBiddingLoss(long slotId, Object winAd, Object loseAd) {
        // The branch is chosen by the type of either argument, so a null winner still selects the
        // branch of the loser's type. Only the reward branch sends a price and network code to the
        // SDK. Splash, interstitial and feed losers get just code 203 (known winner) or 201 (null
        // winner). Any exception, from a cast or a price parse, is caught and reported as a
        // bidding error.
        try {
            // These adn codes follow a different numbering from dspCode: tt is 1, gdt 2, ks 3, ssp
            // 9, and any other source 10.
            String adn = "";
            if ((winAd instanceof UnionRewardVideoAd) || loseAd instanceof UnionRewardVideoAd) {
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    // With a winner cpm of "3.5" the price is 350.0. With a cpm of "1" and a
                    // lowest cpm of 5 for the winner's slot it is 500.0. The lowest cpm is fetched
                    // every time but only used in that case.
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo().slotId);
                    // cpm 为 "1" 时改用最低价
                    double cpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) winAd).getAdInfo().cpm)
                            ? "" + lowestCpm : ((UnionRewardVideoAd) winAd).getAdInfo().cpm) * 100;
                    String source = ((UnionRewardVideoAd) winAd).getAdInfo().source;
                    if ("tt".equals(source)) {
                        adn = "1";
                    } else if ("gdt".equals(source)) {
                        adn = "2";
                    } else if ("ks".equals(source)) {
                        adn = "3";
                    } else if ("ssp".equals(source)) {
                        adn = "9";
                    } else {
                        adn = "10";
                    }

                    // This map is passed with code 203 to the losing reward ad's biddingFail. It
                    // holds the final price under "ecpm" and the winner's network code under
                    // "adn".
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // The report data is built from both ads. When its source is empty, the
                    // winner-derived price is sent unchanged and the loser's floorPrice and
                    // reportSource are left alone.
                    BiddingReportData biddingReportData = BiddingReportHelper.buildReportData("ssp", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) loseAd);

                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        // If the bidding report price is lower than the winner's price, the lower
                        // price is reported. For example, winner 350 and report 2.0 give 200. The
                        // loser's floorPrice is then stored back in the unscaled unit ("2.0"), with
                        // its reportSource.
                        if ((biddingReportData.getReportCpm() * 100) < cpm) {
                            cpm = biddingReportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) loseAd).getAdInfo().floorPrice = cpm / 100 + "";
                            ((UnionRewardVideoAd) loseAd).getAdInfo().reportSource = biddingReportData.getSource();
                        }
                    }
                    // The int cast truncates, so a price of 199.99 is sent as 199. adn is stored
                    // as an Integer parsed from the code string chosen above.
                    map.put("ecpm", (int) (cpm));
                    map.put("adn", Integer.valueOf(adn));
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification reportPrice=" + cpm + " adn=" + adn, true);

                    ((KsRewardVideoAdWrapper) loseAd).sspAd.biddingFail("203", map);
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(), (UnionRewardVideoAd) loseAd, "third_bidding_loss");
                } else if (winAd == null && loseAd != null) {
                    // Reached only when winAd is null. A non-null winner whose ad info is null
                    // matches neither branch, so nothing is sent or reported. Here the average cpm
                    // is logged but not sent; the loser only gets code 201.
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification avgCpm=" + AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) + " win_bidder=onLine", true);
                    ((KsRewardVideoAdWrapper) loseAd).sspAd.biddingFail("201");
                    AdEventReporter.reportBiddingResult("ssp", slotId, null, loseAd, "third_bidding_loss");
                }
            } else if (winAd instanceof UnionSplashAd || loseAd instanceof UnionSplashAd) {
                // In this branch and the interstitial and feed branches below, a null winner means
                // an online bidder won, and the loser is notified with code 201.
                if (winAd == null) {
                    ((UnionSplashAd) loseAd).getBdSplashAd().biddingFail("201");
                    AdEventReporter.reportBiddingResult("ssp", slotId, null, loseAd, "third_bidding_loss");
                    return;
                }
                // The winner's price is parsed only for the log line; it is not passed to
                // biddingFail. A cpm of "2.5" logs 250.0. An unparsable cpm throws before the
                // loser is notified, and the catch below reports a bidding error instead.
                double cpm = Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().cpm) * 100;
                BLogger.d("UAD_BIDDING_LOG", "SSP开屏 sendLossNotification reportPrice=" + cpm, true);
                ((UnionSplashAd) loseAd).getBdSplashAd().biddingFail("203");
                AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionSplashAd) winAd).getAdInfo(), loseAd, "third_bidding_loss");
            } else if (winAd instanceof UnionInteractionAd || loseAd instanceof UnionInteractionAd) {
                if (winAd == null) {
                    ((UnionInteractionAd) loseAd).getBdExpressInterstitialAd().biddingFail("201");
                    AdEventReporter.reportBiddingResult("ssp", slotId, null, loseAd, "third_bidding_loss");
                    return;
                }
                // Same steps as the splash branch: the price is logged, the loser's interstitial
                // object gets code 203, and the result is reported with the winner's ad info.
                double cpm = Double.parseDouble(((UnionInteractionAd) winAd).getAdInfo().cpm) * 100;
                BLogger.d("UAD_BIDDING_LOG", "SSP插屏 sendLossNotification reportPrice=" + cpm, true);
                ((UnionInteractionAd) loseAd).getBdExpressInterstitialAd().biddingFail("203");
                AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionInteractionAd) winAd).getAdInfo(), loseAd, "third_bidding_loss");
            } else if (winAd instanceof UnionFeedAd || loseAd instanceof UnionFeedAd) {
                if (winAd == null) {
                    ((UnionFeedAd) loseAd).getSspFeedAd().biddingFail("201");
                    AdEventReporter.reportBiddingResult("ssp", slotId, null, loseAd, "third_bidding_loss");
                    return;
                }
                // Feed losers are reached through getSspFeedAd, and the log goes to the feed tag
                // instead of the bidding tag. Otherwise the steps match the splash and
                // interstitial branches.
                double cpm = Double.parseDouble(((UnionFeedAd) winAd).getAdInfo().cpm) * 100;
                BLogger.d("UAD_FEED_LOG", "ssp信息流 sendLossNotification reportPrice=" + cpm, true);
                ((UnionFeedAd) loseAd).getSspFeedAd().biddingFail("203");
                AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionFeedAd) winAd).getAdInfo(), loseAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Covers cast errors when the two arguments are of mixed types, parse errors on cpm
            // strings, and failures inside the SDK bidding calls.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 上报竞胜广告
     */
    public static void reportBiddingWin(long slotId, Object winAd, Object loseAd) {
        // Unlike the loss path, every branch here requires both arguments to be of the same union
        // type. A null loser fails its instanceof test, so no win is sent at all. The winner's
        // ecpmLevel string goes to biddingSuccess; this class sets it only for loads whose
        // wf_switch is "2".
        try {
            if (winAd instanceof UnionRewardVideoAd && loseAd instanceof UnionRewardVideoAd) {
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winAd).getAdInfo().ecpm, true);
                    ((KsRewardVideoAdWrapper) winAd).sspAd.biddingSuccess(((UnionRewardVideoAd) winAd).getAdInfo().ecpmLevel);
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(), loseAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionSplashAd && loseAd instanceof UnionSplashAd) {
                if (winAd != null && ((UnionSplashAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏  sendWinNotification setBidEcpm=" + ((UnionSplashAd) winAd).getAdInfo().ecpm, true);
                    ((UnionSplashAd) winAd).getBdSplashAd().biddingSuccess(((UnionSplashAd) winAd).getAdInfo().ecpmLevel);
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionSplashAd) winAd).getAdInfo(), loseAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionInteractionAd && loseAd instanceof UnionInteractionAd) {
                if (winAd != null && ((UnionInteractionAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏  sendWinNotification setBidEcpm=" + ((UnionInteractionAd) winAd).getAdInfo().ecpm, true);
                    ((UnionInteractionAd) winAd).getBdExpressInterstitialAd().biddingSuccess(((UnionInteractionAd) winAd).getAdInfo().ecpmLevel);
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionInteractionAd) winAd).getAdInfo(), loseAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionFeedAd && loseAd instanceof UnionFeedAd) {
                if (winAd != null && ((UnionFeedAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "ssp feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) winAd).getAdInfo().ecpm, true);
                    ((UnionFeedAd) winAd).getSspFeedAd().biddingSuccess(((UnionFeedAd) winAd).getAdInfo().ecpmLevel);
                    AdEventReporter.reportBiddingResult("ssp", slotId, ((UnionFeedAd) winAd).getAdInfo(), loseAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Win errors are only reported, not logged. Loss errors are both logged and reported.
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * A non-null ad that is not ready is neither shown nor reported. A show failure is reported
     * only when the ad object itself is null.
     */
    public static void showInterstitial(final ExpressInterstitialAd unifiedInterstitialAD, final AdInfoModel adInfo, final Activity activity) {
        if (unifiedInterstitialAD != null) {
            if (unifiedInterstitialAD.isReady()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                unifiedInterstitialAD.show(activity);
            }
        } else {
            AdEventReporter.reportShowFailed(adInfo, "ssp");
        }
    }

    /**
     * Does nothing on null: no show, no failure report.
     */
    public static void showFullScreenVideo(final FullScreenVideoAd fullScreenVideoAd) {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.show();
        }
    }

    /**
     * Both settings are applied before every show, since they are set on the SDK object at show
     * time rather than at load.
     */
    public static void showRewardVideo(final RewardVideoAd rewardVideoAd) {
        if (rewardVideoAd != null) {
            rewardVideoAd.setShowDialogOnSkip(false);   //防止自动弹出对话框
            rewardVideoAd.setUseRewardCountdown(true);
            rewardVideoAd.show();
        }
    }


    /**
     * Unlike the video loads, this does not check sdkInitialized. The native manager is created
     * with the union tool's context and the slot's unit id. Results arrive later in the
     * FeedAdListener; the method returns as soon as the load has started.
     */
    public static void loadFeedAd2(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdChainCallback chain, final String origin, final boolean isBuff) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求SSP信息流广告错误");
            }
            // slot is always null here, so the reported slot id is always 0.
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ssp", 60001, "");
            Log.e("UAD_LOG", "请求SSP信息流广告错误 " + 60001);
            return;
        }
        AdEventReporter.reportRequest(slot, "ssp");
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), slot.getUnitId());
        BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // An empty or null list counts as a failure. The chain moves to the next source
                // when it has one; otherwise the listener gets -1. Load error 60008 is reported
                // either way, whatever isBuff is.
                if (list == null || list.size() == 0) {
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("ssp");
                    } else if (listener != null) {
                        listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告无返回数据");

                    return;
                }
                List<UnionFeedAd> ads = new ArrayList<>();
                // Each native response becomes its own AdInfoModel and UnionFeedAdImpl and is
                // reported as loaded on its own. The collected list reaches the listener once,
                // after the loop.
                for (int i = 0; i < list.size(); i++) {
                    AdInfoModel adInfo = AdInfoModel.fromBaiduNative(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.origin = origin;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // With wf_switch "2" the price comes from the SDK's ECPM level: level
                        // "356" gives ecpm 356 and cpm "3.56". The comma replacement keeps a dot
                        // decimal in locales whose format uses a comma. If parsing throws, the
                        // catch only logs, and cpm keeps the value it had from the model.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(list.get(i).getECPMLevel()) / 100).replace(",", ".");
                            adInfo.ecpmLevel = list.get(i).getECPMLevel();
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.retryCount = slot.getRty_cn();

                    UnionFeedAd wrapper = new UnionFeedAdImpl(list.get(i), adInfo, isBuff, slot);
                    // Wrappers are collected only when a listener exists, yet every response is
                    // still reported as loaded.
                    if (listener != null) {
                        ads.add(wrapper);
                    }
                    AdEventReporter.reportLoaded(adInfo);
                    BLogger.d("UAD_LOG", "请求SSP信息流模版广告成功 " + wrapper.toString());
                }
                if (listener != null) {
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onNoAd(int code, String localizedMessage) {
                // onNoAd and onNativeFail handle errors the same way. The chain goes first; the
                // listener gets the SDK's own code only when there is no chain or it is exhausted.
                // Failure reports are skipped for buffered loads.
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("ssp");
                } else if (listener != null) {
                    listener.onError(code, localizedMessage);
                }
                if (!isBuff) {
                    AdEventReporter.reportLoadFailed(slot, "ssp", code + ":" + localizedMessage);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + localizedMessage);
            }

            @Override
            public void onNativeFail(int code, String localizedMessage) {
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("ssp");
                } else if (listener != null) {
                    listener.onError(code, localizedMessage);
                }
                if (!isBuff) {
                    AdEventReporter.reportLoadFailed(slot, "ssp", code + ":" + localizedMessage);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + localizedMessage);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        };
        baiduNativeManager.loadFeedAd(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build(), feedAdListener);
    }

    /**
     * 请求全屏视频广告
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot slot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, final AdChainCallback chain, final String origin, final boolean isBuff) {
        // Also fails while the SDK is not initialised. The listener always gets 60006, but the
        // reported code is 60006 only when uninitialised. A null slot with an initialised SDK
        // reports 60001.
        if (slot == null || !sdkInitialized) {
            String localizedMessage = "请求ssp全屏视频广告错误";
            if (listener != null) {
                listener.onError(60006, localizedMessage);
            }

            if (isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                // Buffered loads skip this error report. The log line below is written either way.
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
            }

            BLogger.e("UAD_LOG", localizedMessage + 60006 + " isBuff:" + isBuff, true);

            return;
        }
        // Full-screen requests ask for exactly one ad.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求ssp全屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + isBuff);
        AdEventReporter.reportVideoRequest(slot, "ssp", isBuff);
        // The holder is created before the SDK object so every callback can reach it. Its ad info
        // stays null until onAdLoaded, so any callback fired before that reports with a null
        // model.
        final FullScreenAdHolder holder = new FullScreenAdHolder("ssp");
        holder.baiduAd = new FullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            private long showStartTime = 0;

            @Override
            public void onAdShow() {
                AdEventReporter.reportShow(holder.getAdInfo());
                // The show time is kept in the listener instance. The close handler subtracts it
                // to report how long the ad was on screen.
                showStartTime = System.currentTimeMillis();
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onAdShow();
                }
                if (holder.getAdInfo() != null) {
                    Ak.c(holder.getAdInfo().packageName);
                }
            }

            @Override
            public void onAdClick() {
                try {
                    if (holder.getAdInteractionListener() != null) {
                        holder.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(holder.getAdInfo());

                    // The try around this click handling swallows every exception, including one
                    // thrown when ad info is still missing, so nothing propagates back into the
                    // SDK callback.
                    if (holder.getAdInfo().isApp) {
                        addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
                        AdEventReporter.reportAppClick(holder.getAdInfo());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClose(float v) {
                try {
                    AdEventReporter.reportClose(holder.getAdInfo());
                    AdEventReporter.reportShowDuration(holder.getAdInfo(), System.currentTimeMillis() - showStartTime);
                    if (holder.getAdInteractionListener() != null) {
                        holder.getAdInteractionListener().onAdClose();
                    }
                    List<Long> slotids = new ArrayList<>();

                    boolean isNeedRefresh = true;
                    // After a close, the closed ad's slot is preloaded again. If that slot is
                    // currently the bidding, highest or other slot and the ad has a positive
                    // realSlotId, the realSlotId value is passed as the slot id instead.
                    long winSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    if (winSlotId == holder.getAdInfo().slotId || highestSlotId == holder.getAdInfo().slotId || otherAdSlotId == holder.getAdInfo().slotId) {
                        isNeedRefresh = false;
                    }
                    // Example: an ad with slotId 10 and realSlotId 20, where 10 is the current
                    // bidding slot, preloads 20. If 10 is not one of the three tracked slots, or
                    // realSlotId is 0, slot 10 itself is preloaded.
                    long slot = holder.getAdInfo().slotId;
                    if (!isNeedRefresh && (holder.getAdInfo().realSlotId > 0)) {
                        slot = holder.getAdInfo().realSlotId;
                    }
                    slotids.add(slot);

                    AdCacheManager.getInstance().preLoadWfVideoAd(0, slotids, true);

                } catch (Exception e) {

                }
            }

            @Override
            public void playCompletion() {
                AdEventReporter.reportVideoComplete(holder.getAdInfo());
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                AdEventReporter.reportSkip(holder.getAdInfo());
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onSkippedVideo();
                }
            }

            @Override
            public void onAdFailed(String localizedMessage) {
                if (!isBuff) {
                    AdEventReporter.reportLoadFailed(slot, "ssp", localizedMessage);
                }
                if (chain != null && !chain.isExhausted()) {
                    chain.loadNext("ssp");
                } else if (listener != null) {
                    listener.onError(-1, localizedMessage);
                }
                Log.e("UAD_LOG", "请求百度激励视频广告失败 " + localizedMessage);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onAdLoaded() {
                // The model is built from the loaded SDK object. Unlike the other loads, cpm
                // always comes from the slot's configured value; there is no wf_switch "2" branch
                // here.
                AdInfoModel adInfo = AdInfoModel.fromBaiduFullScreenVideo(slot.getSlotId(), slot.getUnitId(), holder.baiduAd);
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.cpm = slot.getCpm();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();

                // loadLatencyMs is held only for a moment. It must be set
                // before reportLoaded reads it and reset to 0 right after, so later events on the
                // same model do not carry it.
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();

                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.forceWatch = slot.isIs_force();

                holder.setAdInfo(adInfo);

                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0;
                // Loaded is reported for every load, while fill is reported only for loads that
                // are not buffered.
                if (!isBuff) {
                    AdEventReporter.reportFill(adInfo);
                }

                // The listener receives the holder first, and only then is the chain told the load
                // succeeded.
                if (listener != null) {
                    listener.onLoad(holder);
                }
                BLogger.d("UAD_LOG", "请求SSP全屏视频广告成功", !isBuff);

                if (chain != null) {
                    chain.onSuccess();
                }
            }
        }, false);
        // load() comes after the field assignment because onAdLoaded reads
        // holder.baiduAd.
        holder.baiduAd.load();
    }

    /**
     * 请求插屏广告
     */
    public static void loadInteractionAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdChainCallback chain, final String origin, final boolean isBuff) {
        // No sdkInitialized check here, only the null-slot check. The listener gets 60001; the
        // report is skipped for buffered loads.
        if (slot == null) {
            String localizedMessage = "请求SSP插屏1.0广告错误";
            if (listener != null) {
                listener.onError(60001, localizedMessage);
            }
            if (isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ssp", 60001, "");
            }
            BLogger.e("UAD_LOG", localizedMessage + " " + 60001);
            return;
        }
        AdEventReporter.reportRequest(slot, "ssp");
        final InteractionAdHolder holder = new InteractionAdHolder("ssp");

        // One listener instance serves one loaded interstitial. Its fields therefore track clicks
        // and show time for that ad alone.
        final ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {

            // Lets the app-click report and install registration happen once per ad, while every
            // click still goes through reportClick.
            private boolean clicked = false;

            private long showStartTime = 0;

            // Only logs. The ad info and the listener's onLoad wait for onAdCacheSuccess, so a
            // load whose cache step fails never reaches onLoad.
            @Override
            public void onADLoaded() {

                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADLoaded", true);
            }

            @Override
            public void onAdCacheSuccess() {

                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheSuccess", true);

                AdInfoModel adInfo = AdInfoModel.fromBaiduExpressInterstitial(slot.getSlotId(), slot.getUnitId(), holder.getBdExpressInterstitialAd());
                adInfo.origin = origin;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.screenType = slot.getScreenType();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                // With wf_switch "2", level "480" gives ecpm 480 and cpm "4.80". Unlike the feed
                // load, a parse failure falls back to the slot's configured cpm.
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(holder.getBdExpressInterstitialAd().getECPMLevel());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(holder.getBdExpressInterstitialAd().getECPMLevel()) / 100).replace(",", ".");
                        adInfo.ecpmLevel = holder.getBdExpressInterstitialAd().getECPMLevel();
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    adInfo.cpm = slot.getCpm();
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.retryCount = slot.getRty_cn();

                // Load latency is the time since the slot started fetching. It is cleared right
                // after reportLoaded, as in the full-screen load.
                adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();

                holder.setAdInfo(adInfo);
                AdEventReporter.reportLoaded(adInfo);
                adInfo.loadLatencyMs = 0;
                if (!isBuff) {
                    AdEventReporter.reportFill(adInfo);
                }


                if (listener != null) {
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(holder);
                    listener.onLoad(ads);
                }

                BLogger.d("UAD_LOG", "请求百度插屏广告成功");
            }

            @Override
            public void onAdFailed(int code, String localizedMessage) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdFailed message=" + localizedMessage, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed " + code + " : " + localizedMessage + " isBuff:" + isBuff + " unitId=" + slot.getUnitId());
                    // Buffered loads do not report the failure; only the error log above records
                    // it.
                    if (isBuff) {
                        new StringBuilder().append(code).append(":").append(localizedMessage);
                    } else {
                        AdEventReporter.reportLoadFailed(slot, "ssp", code + ":" + localizedMessage);
                    }
                    // Returning here means the listener hears of the failure only once the chain
                    // is missing or exhausted.
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("ssp");
                        return;
                    }
                    if (listener != null) {
                        listener.onError(code, localizedMessage);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClick() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClick", true);
                // Show and click are passed to the interaction listener with a null view argument.
                if (holder.getInteractionListener() != null) {
                    holder.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(holder.getAdInfo());

                if (holder.getAdInfo() != null && holder.getAdInfo().isApp && !clicked) {
                    AdEventReporter.reportAppClick(holder.getAdInfo());
                    addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
                    clicked = true;
                }

            }

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposed", true);

                showStartTime = System.currentTimeMillis();
                if (holder.getInteractionListener() != null) {
                    holder.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportShow(holder.getAdInfo());
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClose", true);
                try {
                    if (holder.getInteractionListener() != null) {
                        holder.getInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportShowDuration(holder.getAdInfo(), System.currentTimeMillis() - showStartTime);
                    AdEventReporter.reportClose(holder.getAdInfo());
                    // After every close, the interstitial waterfall for the same slot is preloaded
                    // again.
                    AdCacheManager.getInstance().preloadInteractionAdWf(slot);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheFailed", true);
                if (holder.getInteractionListener() != null) {
                    holder.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onLpClosed", true);
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposureFailed", true);
            }

            @Override
            public void onNoAd(int code, String localizedMessage) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onNoAd message=" + localizedMessage, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd " + code + " : " + localizedMessage + " isBuff:" + isBuff + " unitId=" + slot.getUnitId());
                    if (isBuff) {
                        new StringBuilder().append(code).append(":").append(localizedMessage);

                    } else {
                        AdEventReporter.reportLoadFailed(slot, "ssp", code + ":" + localizedMessage);
                    }
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("ssp");
                        return;
                    }
                    if (listener != null) {
                        listener.onError(code, localizedMessage);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        };
        // The listener is attached and the ad stored on the holder before load() is called, so
        // onAdCacheSuccess can read the ECPM level through the holder.
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId());
        expressInterstitialAd.setLoadListener(expressInterstitialListener);
        holder.setBdExpressInterstitialAd(expressInterstitialAd);
        expressInterstitialAd.load();
    }

    /**
     * Needs both a slot and an initialised SDK. Either failure gives the listener and the report
     * code 60001.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdChainCallback chain, final String origin, final boolean isBuff) {
        if (slot == null || !sdkInitialized) {
            String localizedMessage = "请求SSP激励视频广告错误";
            if (listener != null) {
                listener.onError(60001, localizedMessage);
            }
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ssp", 60001, "");
            Log.e("UAD_THIRD", localizedMessage + " " + 60001);
            return;
        }
        slot.setAdCount(1);

        // A buffered request stops early when the bidding cache already holds an ad for this unit
        // id. The chain is told it succeeded, and no SDK request or request report is made.
        if (isBuff) {
            if (BiddingCacheHelper.hasCachedAdForUnitId(slot.getUnitId())) {
                if (chain != null) {
                    chain.onSuccess();
                }
                return;
            }
        }

        BLogger.d("UAD_LOG", "请求SSP激励视频广告 unitId=" + slot.getUnitId());
        try {
            AdEventReporter.reportVideoRequest(slot, "ssp", isBuff);
            // The wrapper is created before the SDK object so that the anonymous listener can
            // reach its ad info and interaction listener.
            final KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper("ssp");
            RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), (slot.getUnitId()), new RewardVideoAd.RewardVideoAdListener() {
                private long showStartTime = 0;

                @Override
                public void onAdShow() {
                    AdEventReporter.reportShow(wrapper.getAdInfo());
                    showStartTime = System.currentTimeMillis();
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onAdShow();
                    }
                    if (wrapper.getAdInfo() != null) {
                        String packName = wrapper.getAdInfo().packageName;
                        Ak.c(packName);
                    }
                }

                @Override
                public void onAdClick() {
                    try {
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(wrapper.getAdInfo());
                        // As with full-screen ads, a missing ad info throws here and is silently
                        // caught, so the click report above still happens but the app-click steps
                        // do not.
                        if (wrapper.getAdInfo().isApp) {
                            addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                            AdEventReporter.reportAppClick(wrapper.getAdInfo());
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdClose(float v) {
                    try {
                        AdEventReporter.reportClose(wrapper.getAdInfo());
                        AdEventReporter.reportShowDuration(wrapper.getAdInfo(), System.currentTimeMillis() - showStartTime);
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onAdClose();
                        }
                        List<Long> slotids = new ArrayList<>();

                        boolean isNeedRefresh = true;
                        long winSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                        long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                        // Same slot choice as the full-screen close handler. A positive realSlotId
                        // replaces the slot id only when this ad's slot is one of the three slots
                        // tracked by the adx manager.
                        if (winSlotId == wrapper.getAdInfo().slotId || highestSlotId == wrapper.getAdInfo().slotId || otherAdSlotId == wrapper.getAdInfo().slotId) {
                            isNeedRefresh = false;
                        }
                        long slot = wrapper.getAdInfo().slotId;
                        if (!isNeedRefresh && (wrapper.getAdInfo().realSlotId > 0)) {
                            slot = wrapper.getAdInfo().realSlotId;
                        }
                        slotids.add(slot);

                        AdCacheManager.getInstance().preLoadWfVideoAd(0, slotids, true);

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    BLogger.d("UAD_THIRD", "百度激励视频 onVideoDownloadSuccess");
                }

                @Override
                public void onAdFailed(String localizedMessage) {
                    // The log records whether a backup source is still available before deciding
                    // between the chain and the listener.
                    BLogger.d("UAD_THIRD", "百度激励视频 onAdFailed s=" + localizedMessage + " isBackupList=" + (chain != null && !chain.isExhausted()));
                    if (!isBuff) {
                        AdEventReporter.reportLoadFailed(slot, "ssp", localizedMessage);
                    }
                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("ssp");
                    } else if (listener != null) {
                        listener.onError(-1, localizedMessage);
                    }
                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void playCompletion() {
                    AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("UAD_THIRD", "百度激励视频 onAdLoaded");
                    // The model is built from wrapper.sspAd, so this callback relies on that field
                    // being assigned before load().
                    AdInfoModel adInfo = AdInfoModel.fromBaiduRewardVideo(slot.getSlotId(), slot.getUnitId(), wrapper.sspAd);
                    adInfo.origin = origin;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    try {
                        // With wf_switch "2", level "356" gives ecpm 356, ecpmLevel "356" and cpm
                        // "3.56". On a parse error the catch is empty, and fields assigned before
                        // the throw stay as they are.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(wrapper.sspAd.getECPMLevel());
                            adInfo.ecpmLevel = wrapper.sspAd.getECPMLevel();
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(wrapper.sspAd.getECPMLevel()) / 100).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {

                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();
                    adInfo.reqCount = slot.getReq_count();
                    adInfo.retryCount = slot.getRty_cn();
                    adInfo.forceWatch = slot.isIs_force();

                    wrapper.setAdInfo(adInfo);

                    AdEventReporter.reportLoaded(adInfo);
                    adInfo.loadLatencyMs = 0;
                    if (!isBuff) {
                        AdEventReporter.reportFill(adInfo);
                    }

                    if (listener != null) {
                        listener.onLoad(wrapper);
                    }

                    BLogger.d("UAD_THIRD", "请求SSP激励视频广告成功", !isBuff);

                    if (chain != null) {
                        chain.onSuccess();
                    }
                }

                // The SDK's reward result goes to the listener with amount 0 and an empty name,
                // and a reward-verify event is reported whatever the result.
                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onRewardVerify(rewardVerify, 0, "");
                    }
                    AdEventReporter.reportRewardVerify(wrapper.getAdInfo());
                }
            }, false);
            // The SDK object must be stored on the wrapper before load(), because onAdLoaded reads
            // wrapper.sspAd to build the ad info.
            wrapper.sspAd = rewardVideoAd;
            rewardVideoAd.setDownloadAppConfirmPolicy(3);

            // The device id serves as the SDK user id. The extra info combines the app id recorded
            // at init with this slot.
            String userId = GlobalConfig.getDeviceId(AdTool.getAdTool().getContext());
            rewardVideoAd.setUserId(userId);
            rewardVideoAd.setExtraInfo(ExtraParamsUtils.getExtraParams(appId, slot));
            // When the bidding cache has a best reward ad for this slot, its source and cpm
            // overwrite the static dspCode and ecpm. Otherwise values from an earlier request
            // stay. Example: a cached "gdt" ad with cpm "4.2" sends A "3" and B "420".
            AdInfoModel reportInfo = BiddingCacheHelper.getBestRewardAdInfo(slot.getSlotId());

            if (reportInfo != null) {
                prepareReportFields(reportInfo);
            }
            RequestParameters.Builder build = new RequestParameters.Builder();

            build.addCustExt("S", GlobalConfig.getOAID());
            // The OAID is always sent under "S". "A" and "B" are sent together, only when both
            // static values are non-empty.
            if (!TextUtils.isEmpty(dspCode) && !TextUtils.isEmpty(ecpm)) {
                build.addCustExt("A", dspCode).addCustExt("B", ecpm);
            }
            rewardVideoAd.setRequestParameters(build.build());
            rewardVideoAd.load();
        } catch (Exception e) {
            // Any exception while building or starting the request is sent as an ad_error_ssp
            // event with slot id, source and message. Neither the listener nor the chain is told.
            long adSlotId = slot.getSlotId();
            String message = e.getMessage();
            Map<String, String> params = AdEventReporter.buildParams(null);
            params.put("slot_id", String.valueOf(adSlotId));
            params.put("source", "ssp");
            params.put("error_message", message);
            ReportHandler.onEvent("ad_error_ssp", params);
        }
    }

    /**
     * 请求百度开屏广告
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdChainCallback chain, final String origin, final long timeout, final boolean isBuff) {
        // Like the interstitial load, there is no sdkInitialized check; only a null slot is
        // rejected here.
        if (slot == null) {
            String localizedMessage = "请求百度开屏广告错误";
            if (listener != null) {
                listener.onError(60001, localizedMessage);
            }
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", localizedMessage + " " + 60001, true);
            return;
        }
        // Exceptions thrown while building or starting the splash request are swallowed by the
        // empty catch at the end, and neither listener nor chain learns of them.
        try {
            AdEventReporter.reportRequest(slot, "ssp");

            BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + slot.getUnitId() + " timeout=" + timeout);
            final UnionSplashAd splashAd = new KsSplashAdWrapper("ssp");
            SplashInteractionListener listener1 = new SplashInteractionListener() {
                // Ensures the app-click report and install registration happen once per splash,
                // while every click is still reported.
                private boolean clicked = false;

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "onADLoaded");
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_LOG", "onAdPresent");
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdShow(null);
                    }
                    AdEventReporter.reportShow(splashAd.getAdInfo());
                }

                // A dismissal is reported and passed on to the interaction listener as the
                // time-over event.
                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_LOG", "onAdDismissed");
                    AdEventReporter.reportDismiss(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    if (!isBuff) {
                        AdEventReporter.reportLoadFailed(slot, "ssp", s);
                    }

                    BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + s, true);

                    if (chain != null && !chain.isExhausted()) {
                        chain.loadNext("ssp");
                    } else if (listener != null) {
                        // Unlike the other loads, the listener gets a fixed code 1 and the SDK
                        // message with a prefix, not an SDK code.
                        listener.onError(1, "请求ssp开屏广告失败 " + s);
                    }
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG", "onAdClick");
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdClick(null);
                    }
                    AdEventReporter.reportClick(splashAd.getAdInfo());

                    if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !clicked) {
                        AdEventReporter.reportAppClick(splashAd.getAdInfo());
                        clicked = true;
                        addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    }
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "onAdCacheFailed");
                }

                // The splash model is built here, after the creative is cached. Unlike the video
                // and interstitial loads, no fill is reported and chain.onSuccess is not called.
                // isBuff only decides whether failures are reported.
                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG", "onAdCacheSuccess");
                    AdInfoModel adInfo = AdInfoModel.fromBaiduSplash(slot.getSlotId(), slot.getUnitId(), splashAd.getBdSplashAd());
                    adInfo.origin = origin;
                    try {
                        // With wf_switch "2", level "250" gives ecpm 250 and cpm "2.50". A parse
                        // error leaves the remaining price fields untouched.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = Integer.parseInt(splashAd.getBdSplashAd().getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(splashAd.getBdSplashAd().getECPMLevel()) / 100).replace(",", ".");
                            adInfo.ecpmLevel = splashAd.getBdSplashAd().getECPMLevel();
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {

                    }
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    // The unit id is set from the slot here, after the model was built from the
                    // SDK object.
                    adInfo.unitId = slot.getUnitId();
                    adInfo.validTime = slot.getValid_time();

                    adInfo.loadLatencyMs = System.currentTimeMillis() - slot.getStartFetchTime();

                    splashAd.setAdInfo(adInfo);

                    AdEventReporter.reportLoaded(adInfo);
                    adInfo.loadLatencyMs = 0;
                    if (listener != null) {
                        listener.onLoad(splashAd);
                    }
                    BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? ("请求SSP bidding" + "开屏广告成功 cpm=") + adInfo.cpm : "请求SSP开屏广告成功 cpm=" + adInfo.cpm);
                }

                @Override
                public void onLpClosed() {
                    // Closing the landing page is reported and forwarded as a skip.
                    BLogger.d("UAD_LOG", "lp页面关闭");
                    AdEventReporter.reportSkip(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdSkip();
                    }

                }
            };
            RequestParameters.Builder requestBuilder = new RequestParameters.Builder();
            // The timeout in milliseconds is passed as a string extra rather than as a typed
            // request setting.
            requestBuilder.addExtra("timeout", String.valueOf(timeout));
            requestBuilder.addExtra("displayDownloadInfo", "true");          // 下载类广告，是否显示下载信息
            requestBuilder.addExtra("use_dialog_frame", "true");             // 是否使用模板中的dialog
            // Width comes straight in dp. Height is read in pixels and converted to dp; both are
            // truncated to whole numbers before being set on the request.
            int width = (int) UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int heightPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            int heightDp = (int) UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), heightPx);
            requestBuilder.setWidth(width);
            requestBuilder.setHeight(heightDp);
            // The SDK object is stored on the wrapper before load(), so onAdCacheSuccess can read
            // its ECPM level through getBdSplashAd.
            SplashAd mSplashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), requestBuilder.build(), listener1);
            splashAd.setBdSplashAd(mSplashAd);
            mSplashAd.load();
        } catch (Exception e) {

        }

    }

    /**
     * Fills the static dspCode and ecpm that the reward video request sends as custom extras. The
     * reward load in this class calls it only with a non-null model.
     */
    public static void prepareReportFields(AdInfoModel adInfoModel) {
        resolveDspCode(adInfoModel);
        computeEcpm(adInfoModel);
        Log.d("UAD_LOG", "百度上报的dsp=" + dspCode + " ecpm=" + ecpm + " unitId=" + adInfoModel.unitId + " cpm=" + adInfoModel.cpm);
    }

    /**
     * 添加监听安装
     */
    public static void addInstallListener(final String packageName, final AdInfoModel adInfoModel) {
        // An empty package name or a null model registers nothing.
        if (TextUtils.isEmpty(packageName) || adInfoModel == null) {
            return;
        }
        if (installListenerMap == null) {
            installListenerMap = new WeakHashMap<>();
        }
        Log.d("UAD_LOG", "添加进SSP安装监听队列 " + packageName);
        installListenerMap.put(packageName, adInfoModel);
    }

    /**
     * Removing the entry means each registration produces at most one install report. Returns
     * false when the map was never created, is empty, or has no entry for the package.
     */
    public static boolean reportInstalled(String packageName) {
        if (installListenerMap != null && installListenerMap.size() != 0) {
            AdInfoModel adInfoModel = installListenerMap.remove(packageName);
            if (adInfoModel != null) {
                Log.d("UAD_LOG", "安装SSP广告事件上报 " + packageName);
                AdEventReporter.reportInstall(adInfoModel);
                return true;
            }
        }
        return false;
    }
}
