/*
 * Wraps one loaded full-screen video ad from one of several ad networks behind
 * UnionFullScreenVideoAd, with adSource choosing which network field is used.
 * showFullScreenVideoAd posts to the main thread, stamps the cache age onto adInfo, counts the
 * show, attaches the tt or ks listener and then calls that network's show path; a source with no
 * match only reports a show. The tt and ks listeners read adInfo and write playStartTime on this
 * holder, so those two fields are shared with them. createTime, set by every constructor, drives
 * both getCacheTime and isValid.
 */
package com.lannevel.union.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsVideoPlayConfigImpl;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

//全屏视频广告的持有者
public final class FullScreenAdHolder implements UnionFullScreenVideoAd{

    private TTFullScreenVideoAd ttAd;
    private KsFullScreenVideoAd ksAd;
    /**
     * No constructor sets these three public fields, so they are assigned from outside before
     * showFullScreenVideoAd is called for the gdt, ssp and vv sources.
     */
    public FullScreenVideoAd baiduAd;
    public UnifiedInterstitialAD gdtAd;
    public UnifiedVivoInterstitialAd vivoAd;
    /**
     * Network key compared case-insensitively in showFullScreenVideoAd against tt, gdt, ks, ssp
     * and vv.
     */
    private String adSource;
    /**
     * Package-private so the listeners can read it for reporting, slot choice and verification; it
     * may be null, and each getter below has a fallback for that.
     */
    AdInfoModel adInfo;
    
    private UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    /**
     * Written by the listeners when the ad starts showing and read on close to compute play
     * duration; it stays 0 until then.
     */
    long playStartTime = 0;
    /**
     * Milliseconds since epoch at construction, the base for both cache age and validity.
     */
    private long createTime = 0;
    /**
     * Bound to the main looper so the show call runs on the UI thread whichever thread calls
     * showFullScreenVideoAd.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so shared by every holder; TtFullScreenListener counts clicks in it when vivo mode
     * is on, and only the tt constructor resets it to 0.
     */
    public static int vivoClickCount;

    public FullScreenAdHolder(TTFullScreenVideoAd ttAd, AdInfoModel adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttAd = ttAd;
        this.adInfo = adInfo;
        vivoClickCount = 0;
    }

    public FullScreenAdHolder(KsFullScreenVideoAd ksAd, AdInfoModel adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksAd = ksAd;
        this.adInfo = adInfo;
    }

    /**
     * Leaves every ad field and adInfo null; they are filled in later through the public fields
     * and setAdInfo.
     */
    public FullScreenAdHolder(String adSource) {
        this.createTime = System.currentTimeMillis();
        this.adSource = adSource;
    }


    // 获取广告信息
    @Override
    public AdInfoModel getAdInfo() {
        return adInfo;
    }

    // 设置交互回调
    @Override
    public void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    // 显示全屏视频广告
    @Override
    public void showFullScreenVideoAd(Activity activity) {

        Log.d("UAD_LOG", "showFullScreenVideoAd this.adSource "+this.adSource);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null) {
                    // Records how long the ad sat in cache, in whole seconds, at the moment it is
                    // shown.
                    adInfo.cacheAgeSeconds = getCacheTime();
                }
                UnionRewardAdCountUtils.addRewardAdCount();
                // The listener is attached before the show call so the tt show callbacks reach
                // TtFullScreenListener.
                if ("tt".equalsIgnoreCase(adSource) && ttAd != null) {
                    FullScreenAdHolder.this.setCallback();
                    ttAd.showFullScreenVideoAd(activity);
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
                    GdtAdLoader.showInterstitial(gdtAd, activity);
                } else if ("ks".equalsIgnoreCase(adSource) && ksAd != null) {
                    FullScreenAdHolder.this.setKsCallback();
                    // A ks ad that is no longer enabled is not shown, and since no listener was
                    // attached the caller receives no callback.
                    if (ksAd.isAdEnable()) {
                        ksAd.showFullScreenVideoAd(activity, new KsVideoPlayConfigImpl());
                    }
                } else if ("ssp".equalsIgnoreCase(adSource)) {
                        BaiduSspAdManager.showFullScreenVideo(baiduAd);
                } else if ("vv".equalsIgnoreCase(adSource)) {
                        VivoAdLoader.showInterstitial(vivoAd, activity);
                } else {
                    // Reached by unknown sources and also by tt, gdt or ks when that ad object is
                    // null.
                    AdEventReporter.reportAdShow(adInfo, adSource);
                }
            }
        });
    }

    /**
     * Wraps the current interactionListener, so setUnionFullScreenAdInteractionListener has to be
     * called before showing for the caller to get events; the download listener is added only for
     * download-type ads.
     */
    private void setCallback() {
        if (ttAd != null) {
            //全屏视频播放广告
            ttAd.setFullScreenVideoAdInteractionListener(new TtFullScreenListener(this, interactionListener));
            //头条全屏视频广告下载回调
            if (ttAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttAd.setDownloadListener(new TtDownloadListener(this));
            }
        }
    }

    private void setKsCallback() {
        if (ksAd != null && ksAd.isAdEnable()) {
            // Only attached when the ad is enabled. Otherwise only an error is logged, and the
            // ad is not shown.
            ksAd.setFullScreenVideoAdInteractionListener(new KsFullScreenListener(this, interactionListener));
        } else {
            Log.e("UAD_LOG", "\u6682\u2f46\u53ef\u2f64\u5168\u5c4f\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
        }
    }

    // 获取全屏广告缓存时长
    @Override
    public String getCacheTime() {
        // Integer division truncates: an ad created 95,400 ms ago gives "95".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    // 判断广告是否有效
    @Override
    public boolean isValid() {
        // Default lifetime is 600,000 ms; a positive adInfo.validTime, compared in milliseconds,
        // overrides it, while zero or negative keeps the default.
        long validTime = 10 * 60 * 1000;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }
        BLogger.d("UAD_LOG", "isValid time= "+validTime);
        // Example: with validTime 600000, an ad created 599,999 ms ago is valid and one created
        // 600,000 ms ago is not.
        return ((System.currentTimeMillis() - createTime) < validTime);
    }

    // 获取cpm
    @Override
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    // 是否为应用类广告
    @Override
    public boolean isApp() {
        // With no adInfo the ad is treated as an app ad.
        return adInfo != null ? adInfo.isApp : true;
    }

    // 是否关闭
    @Override
    public boolean isClose() {
        // Closed only when bidStatus is exactly "1"; a null adInfo means not closed.
        return adInfo != null && "1".equals(adInfo.bidStatus);
    }

    // 获取waterfallSort
    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    // 获取广告位id
    @Override
    public String getId() {
        return adInfo != null ? adInfo.unitId : "";
    }

    // 获取广告来源
    @Override
    public String source() {
        return adSource;
    }

    // 设置广告信息
    @Override
    public void setAdInfo(AdInfoModel adInfo) {
        this.adInfo = adInfo;
    }

    // 获取交互回调
    @Override
    public UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

}
