/*
 * Wraps one loaded interstitial ad from one of several ad sources behind the UnionInteractionAd
 * interface and shows it on request. Constructors and setters store a source-specific ad object
 * alongside the adSource key ("tt", "ks", "gdt" or "ssp"). render() posts to the main thread and
 * picks a show path from that key and whichever ad object is non-null. The show paths attach SDK
 * listeners that forward show, click and close to the caller's InteractionListener and report each
 * event through AdEventReporter, and the close handlers ask AdCacheManager to preload the next
 * interstitial for the same slot. isValid() and getCacheTime() measure the holder's age from its
 * creation time to decide whether a cached holder can still be shown.
 */
package com.lannevel.union.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告
 */
public final class InteractionAdHolder implements UnionInteractionAd {

    /**
     * Set when the full-screen video reports onAdShow; its onAdClose subtracts this value from the
     * current time to report how long the ad stayed on screen.
     */
    long showTime = 0L;
    TTNativeExpressAd nativeExpressAd;
    private TTFullScreenVideoAd fullScreenVideoAd;
    private UnifiedInterstitialAD unifiedInterstitialAd;
    private KsInterstitialAd ksInterstitialAd;
    /**
     * Only filled through setBdExpressInterstitialAd; the "ssp" branch of render needs it to be
     * non-null.
     */
    ExpressInterstitialAd bdExpressInterstitialAd;
    /**
     * Milliseconds at construction; isValid and getCacheTime measure the holder's age from this
     * value.
     */
    private long createTime = 0;
    /**
     * Defaults to "tt", so the two TT constructors leave it unchanged; render and getType compare
     * it case-insensitively.
     */
    private String adSource = "tt";
    /**
     * When false, the express and ks show callbacks report an exposure before the show event; when
     * true, only the show is reported.
     */
    boolean cached;
    UnionAdSlot adSlot;
    /**
     * Bound to the main looper, so the work posted by render, including every SDK show call, runs
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the runnable posted to the main thread, which makes render
     * one-shot.
     */
    private boolean rendered;
    AdInfoModel adInfo;
    InteractionListener interactionListener;

    public InteractionAdHolder(TTFullScreenVideoAd fullScreenVideoAd, AdInfoModel adInfo, boolean cached,
                               UnionAdSlot adSlot) {
        this.fullScreenVideoAd = fullScreenVideoAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.cached = cached;
        this.adSlot = adSlot;
    }

    public InteractionAdHolder(TTNativeExpressAd ttNativeExpressAd, AdInfoModel adInfoModel, boolean cached,
                               UnionAdSlot adSlot) {
        this.nativeExpressAd = ttNativeExpressAd;
        this.adInfo = adInfoModel;
        createTime = System.currentTimeMillis();
        this.cached = cached;
        this.adSlot = adSlot;
    }

    public InteractionAdHolder(KsInterstitialAd ksInterstitialAd, AdInfoModel adInfoModel, boolean cached,
                               UnionAdSlot adSlot) {
        this.adSource = "ks";
        this.ksInterstitialAd = ksInterstitialAd;
        this.adInfo = adInfoModel;
        createTime = System.currentTimeMillis();
        this.cached = cached;
        this.adSlot = adSlot;
    }

    /**
     * Stores only the source key; adInfo, adSlot and the ad object stay null until setters such as
     * setUnifiedInterstitialAD or setBdExpressInterstitialAd fill them, so the "gdt" and "ssp"
     * branches of render only match after a setter has run.
     */
    public InteractionAdHolder(String source) {
        this.adSource = source;
        unifiedInterstitialAd = null;
        createTime = System.currentTimeMillis();
    }

    @Override
    public void render() {
        // Posting instead of running inline lets callers on any thread trigger the show, which
        // then happens on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (rendered) {
                    return;
                }

                // For "tt" the express ad is checked before the full-screen video, so if both were
                // set only the express ad would be shown.
                if ("tt".equalsIgnoreCase(adSource) && nativeExpressAd != null) {
                    showTTNativeAd();
                } else if ("tt".equalsIgnoreCase(adSource) && fullScreenVideoAd != null) {
                    showTTVideoAdv();
                } else if ("ks".equalsIgnoreCase(adSource) && ksInterstitialAd != null) {
                    showKsAd();
                } else if ("gdt".equalsIgnoreCase(adSource) && unifiedInterstitialAd != null) {
                    showGdtAd();
                } else if ("ssp".equalsIgnoreCase(adSource) && bdExpressInterstitialAd != null) {
                    showBaiduAd();
                }
                // Set after the branch chain whether or not a branch ran, so every render call
                // after the first returns at once.
                rendered = true;
            }
        });
    }

    /**
     * Attaches a listener that reports show, click, close, completion and skip, adds a download
     * listener for download-type ads, then shows the video in the current activity.
     */
    private void showTTVideoAdv() {

        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdEventReporter.reportShow(adInfo);
                    showTime = System.currentTimeMillis();
                    if (null != interactionListener) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    AdEventReporter.reportClick(adInfo);
                    if (null != interactionListener) {
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdClose() {
                    // Elapsed time from onAdShow to close, e.g. shown at 1,000,000 ms and closed
                    // at 1,015,000 ms gives 15,000 ms.
                    long stayTime = System.currentTimeMillis() - showTime;
                    AdEventReporter.reportStayTime(adInfo, stayTime);
                    if (null != interactionListener) {
                        interactionListener.onAdClose();
                    }
                    AdEventReporter.reportClose(adInfo);
                    // Refills the cache for the same slot once this ad closes.
                    AdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                }

                @Override
                public void onVideoComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                }

                @Override
                public void onSkippedVideo() {
                    AdEventReporter.reportSkip(adInfo);
                }
            });


            // A download listener is only needed when clicking the ad downloads an app.
            if (fullScreenVideoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    // The SDK calls the progress and finish callbacks repeatedly; these flags make
                    // reportDownloadStart and reportDownloadFinish fire once per ad.
                    private boolean activeReported;
                    private boolean finishedReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            Log.d("UAD_LOG", "头条全屏视频广告下载开始");
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条全屏视频广告下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            Log.d("UAD_LOG", "头条全屏视频广告下载完成");
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (null != adInfo) {
                                String packageName = adInfo.packageName;
                                Log.d("UAD_LOG", "准备安装头条全屏视频广告 " + packageName);
                                // Registers the finished download's package name so TtAdLoader can
                                // react when that package is installed; nothing is registered when
                                // adInfo is null.
                                TtAdLoader.addInstallListener(packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            // Shown in whichever activity UnionActivityUtils reports as current, with the
            // GAME_GIFT_BONUS scene and no extra scene string.
            fullScreenVideoAd.showFullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared after showing, so getTTFullScreenVideoAd and getType no longer see the video
            // and it cannot be shown twice.
            fullScreenVideoAd = null;
        }
    }

    /**
     * Shows in two steps: the listener is attached first, then render() at the end starts
     * rendering, and onRenderSuccess calls showInteractionExpressAd. The listener must be attached
     * before render so the render result reaches it.
     */
    private void showTTNativeAd() {
        if (nativeExpressAd != null) {
            nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    Log.d("UAD_LOG", "onAdDismiss");
                    if (null != interactionListener) {
                        interactionListener.onAdClose();
                    }
                    AdEventReporter.reportClose(adInfo);
                    AdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d("UAD_LOG", "头条模版信息流广告展示");
                    if (null != interactionListener) {
                        interactionListener.onAdShow(view);
                    }
                    // Writes the source onto the shared adInfo, so source() returns "tt" after
                    // this ad has shown.
                    if (adInfo != null)
                        adInfo.source = "tt";
                    if (!cached) {
                        AdEventReporter.reportExposure(adInfo);
                    }
                    AdEventReporter.reportShow(adInfo);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    Log.d("UAD_LOG", "头条模版信息流广告点击");
                    if (null != interactionListener) {
                        interactionListener.onAdClick(view);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d("UAD_LOG", "onRenderSuccess");
                    if (null != interactionListener) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                    // Showing waits for a successful render; on onRenderFail only the caller is
                    // told and nothing is shown.
                    nativeExpressAd.showInteractionExpressAd(UnionActivityUtils.getInstance().getCurrentActivity());
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d("UAD_LOG", "onRenderFail:" + msg);
                    if (null != interactionListener) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }
            });

            // Same once-only download reporting as the full-screen video path, with log text for
            // the express ad.
            if (nativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                nativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishedReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            Log.d("UAD_LOG", "头条模版信息流广告下载开始");
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条模版信息流广告下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            Log.d("UAD_LOG", "头条模版信息流广告下载完成");
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (null != adInfo) {
                                String packageName = adInfo.packageName;
                                Log.d("UAD_LOG", "准备安装头条广告 " + packageName);
                                TtAdLoader.addInstallListener(packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        }
        // Starts rendering; the outcome arrives in onRenderSuccess or onRenderFail above.
        nativeExpressAd.render();
    }

    /**
     * Attaches the reporting listener, then shows the interstitial in the current activity; the
     * listener passed to showInterstitialAd has only empty callbacks.
     */
    private void showKsAd() {

        if (ksInterstitialAd != null) {

            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onPageDismiss() {

                }

                @Override
                public void onAdShow() {
                    Log.d("UAD_LOG", "快手模版插屏广告展示");
                    if (null != interactionListener) {
                        interactionListener.onAdShow(null);
                    }
                    if (adInfo != null)
                        adInfo.source = "ks";
                    if (!cached) {
                        AdEventReporter.reportExposure(adInfo);
                    }
                    AdEventReporter.reportShow(adInfo);
                }

                @Override
                public void onAdClicked() {
                    Log.d("UAD_LOG", "快手模版信息流广告点击");
                    if (null != interactionListener) {
                        interactionListener.onAdClick(null);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdClosed() {
                    Log.d("UAD_LOG", "onPageDismiss");
                    if (null != interactionListener) {
                        interactionListener.onAdClose();
                    }
                    AdEventReporter.reportClose(adInfo);
                    // Refills the cache for the same slot once this ad closes.
                    AdCacheManager.getInstance().preloadInteractionAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                }

                @Override
                public void onSkippedAd() {
                }
            });
        }
        Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (ksInterstitialAd != null) {
            ksInterstitialAd.showInterstitialAd(currentActivity, new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onPageDismiss() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                }

                @Override
                public void onSkippedAd() {
                }
            });
        } else {
            // Reports a missing ad object for the "ks" source with no ad info.
            AdEventReporter.reportAdNull(null, "ks");
        }
    }

    /**
     * Hands showing, with adInfo, to GdtAdLoader.showInterstitialOrRetry; this class attaches no
     * listener of its own on this path.
     */
    private void showGdtAd() {
        if (unifiedInterstitialAd != null) {
            UnionActivityUtils.getInstance().getCurrentActivity();
            GdtAdLoader.showInterstitialOrRetry(unifiedInterstitialAd, adInfo);
        }
    }

    private void showBaiduAd() {

        if (bdExpressInterstitialAd != null) {
            // Hands showing to BaiduSspAdManager together with adInfo and the current activity.
            BaiduSspAdManager.showInterstitial(bdExpressInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
        }
    }

    /**
     * Destroys the express ad, closes and destroys the gdt ad, and drops the full-screen video
     * reference; the ks and bd ad objects are not touched here.
     */
    @Override
    public void release() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
        if (unifiedInterstitialAd != null) {
            unifiedInterstitialAd.close();
            unifiedInterstitialAd.destroy();
            unifiedInterstitialAd = null;
        }
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedInterstitialAD) {
        unifiedInterstitialAd = unifiedInterstitialAD;
    }

    @Override
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAd;
    }

    @Override
    public KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    @Override
    public TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener != null ? interactionListener : null;
    }

    /**
     * Returns the source stored on adInfo, which the show callbacks may overwrite; getSource
     * returns the constructor key instead.
     */
    @Override
    public String source() {
        return adInfo != null ? adInfo.source : null;
    }

    /**
     * Returns an empty string when there is no adInfo.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "";
    }

    @Override
    public AdInfoModel getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfoModel adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getWfSort() {
        // Returns an empty string when there is no adInfo.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public String getTitle() {
        return adInfo != null ? adInfo.title : "";
    }

    @Override
    public void setBdExpressInterstitialAd(ExpressInterstitialAd expressInterstitialAd) {
        bdExpressInterstitialAd = expressInterstitialAd;
    }

    @Override
    public ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    /**
     * The key set at construction: "tt" by default, "ks" from the ks constructor, or the string
     * given to the String constructor.
     */
    @Override
    public String getSource() {
        return adSource;
    }

    /**
     * Expires after 20 minutes (20 * 60 * 1000 = 1,200,000 ms) unless adInfo gives a positive
     * validTime. With the default, a holder created at 0 ms is invalid from 1,200,000 ms on; with
     * validTime 300,000 it is invalid from 300,000 ms on.
     */
    @Override
    public boolean isValid() {
        long validTime = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }
        // 广告已经过期
        if (System.currentTimeMillis() - createTime >= validTime) {
            return false;
        }
        // For a gdt holder the SDK's own isValid decides, and every check is reported as an
        // "ad_isValid" event with the source, the result and, when adInfo exists, the unit and
        // slot ids. Holders without a gdt ad stay valid until they expire.
        if (unifiedInterstitialAd != null) {
            boolean gdtValid = unifiedInterstitialAd.isValid();
            Map<String, String> customEventParams = new HashMap<>();
            customEventParams.put("source", "gdt");
            customEventParams.put("isValid", String.valueOf(gdtValid));
            if (adInfo != null) {
                customEventParams.put("unit_id", adInfo.unitId);
                customEventParams.put("slot_id", adInfo.slotId + "");
            }
            ReportHandler.onEvent("ad_isValid", customEventParams);
            return gdtValid;
        }
        return true;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since creation, truncated by integer division, e.g. 90,500 ms gives "90".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    /**
     * Returns the SDK's interaction type for TT ads and the ad pattern type for the gdt ad; ks,
     * ssp, and holders whose ad object is null return 0.
     */
    @Override
    public int getType() {
        if ("tt".equalsIgnoreCase(adSource) && nativeExpressAd != null) {
            return nativeExpressAd.getInteractionType();
        } else if ("tt".equalsIgnoreCase(adSource) && fullScreenVideoAd != null) {
            return fullScreenVideoAd.getInteractionType();
        } else if ("gdt".equalsIgnoreCase(adSource) && unifiedInterstitialAd != null) {
            return unifiedInterstitialAd.getAdPatternType();
        }
        return 0;
    }
}
