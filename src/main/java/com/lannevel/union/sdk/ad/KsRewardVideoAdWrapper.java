/*
 * Wraps one loaded reward video from one of several ad networks behind UnionRewardVideoAd. Each
 * constructor records the creation time, a source tag and the network ad object; the String
 * constructor sets only the tag and leaves the ad info null. Callers read bidding data such as
 * cpm, id, waterfall sort and validity from the AdInfoModel, set a union listener, and then call
 * showRewardVideoAd. That method picks, on the main thread, the branch matching the tag, attaches
 * a per-network listener given this wrapper and the current union listener, and shows the ad.
 * Those listeners read adInfo and read or write showTime on this object.
 */
package com.lannevel.union.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsVideoPlayConfigImpl;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

public final class KsRewardVideoAdWrapper implements UnionRewardVideoAd {
    /**
     * Show work is posted to this main-looper handler, so the network show calls run on the UI
     * thread whichever thread calls showRewardVideoAd.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    AdInfoModel adInfo;
    /**
     * The tag chosen by the constructor, which selects the show branch. getCpm and source() read
     * adInfo.source instead, and the two can differ.
     */
    private String adSource;
    public TTRewardVideoAd ttAd;
    public KsRewardVideoAd ksAd;
    public RewardVideoAD gdtAd;
    public RewardVideoAd sspAd;
    public UnifiedVivoRewardVideoAd vivoAd;
    public com.heytap.msp.mobad.api.ad.RewardVideoAd opAd;
    private RewardAd huaweiAd;
    public com.xunmeng.amiibo.rewardvideo.RewardVideoAD pddAd;
    private LiquidRewardVideoAd adxAd;
    /**
     * Written by the ks and tt listeners when playback starts, and read by them for the duration
     * and exposure reports.
     */
    long showTime = 0;
    /**
     * Set once at construction; it is the base for getCacheTime and for the expiry test in
     * isValid.
     */
    private long createTime = 0;
    private UnionRewardVideoAd.UnionRewardAdInteractionListener interactionListener;

    public KsRewardVideoAdWrapper(TTRewardVideoAd tTRewardVideoAd, AdInfoModel adInfoModel) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttAd = tTRewardVideoAd;
        this.adInfo = adInfoModel;
    }

    public KsRewardVideoAdWrapper(KsRewardVideoAd ksRewardVideoAd, AdInfoModel adInfoModel) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksAd = ksRewardVideoAd;
        this.adInfo = adInfoModel;
    }

    public KsRewardVideoAdWrapper(LiquidRewardVideoAd liquidRewardVideoAd, AdInfoModel adInfoModel) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "adx";
        this.adxAd = liquidRewardVideoAd;
        this.adInfo = adInfoModel;
    }

    /** A Huawei reward ad; its model is filled from the request slot. */
    public KsRewardVideoAdWrapper(RewardAd rewardAd, UnionAdSlot slot) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "hw";
        this.huaweiAd = rewardAd;
        // Unlike the other network constructors, this one builds its own model, so a Huawei
        // wrapper always starts with ad info.
        this.adInfo = new AdInfoModel(slot.getSlotId(), slot.getUnitId());
        this.adInfo.source = "hw";
        this.adInfo.cpm = slot.getCpm();
        this.adInfo.wfSort = slot.getWf_sort();
        this.adInfo.validTime = slot.getValid_time();
    }

    /**
     * With no ad info the getters return their fallbacks. Showing then ends in the no-show report,
     * except for "ssp" and "vv", whose branches test only the tag.
     */
    public KsRewardVideoAdWrapper(String str) {
        this.createTime = System.currentTimeMillis();
        this.adSource = str;
        this.adInfo = null;
    }

    @Override
    public final AdInfoModel getAdInfo() {
        return this.adInfo;
    }

    @Override
    public final UnionRewardVideoAd.UnionRewardAdInteractionListener getAdInteractionListener() {
        return this.interactionListener;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since construction, using integer division. For example, 125900 ms gives
        // "125".
        return "" + ((System.currentTimeMillis() - this.createTime) / 1000);
    }

    @Override
    public final String getCpm() {
        AdInfoModel adInfoModel = this.adInfo;
        String str = adInfoModel != null ? adInfoModel.cpm : "0";
        // The adx and ctest sources report costPrice instead of cpm. For example, source "adx"
        // with cpm "5" and costPrice "8" returns "8", and with no ad info the result is "0".
        return (this.adInfo != null && ("adx".equals(this.adInfo.source) || "ctest".equals(this.adInfo.source))) ? this.adInfo.costPrice : str;
    }

    @Override
    public final String getId() {
        // An adx ad that is present supplies its own id. Otherwise the unitId is used, or "" when
        // there is no ad info.
        if ("adx".equalsIgnoreCase(this.adSource)) {
            LiquidRewardVideoAd liquidRewardVideoAd = this.adxAd;
            if (liquidRewardVideoAd != null) {
                return liquidRewardVideoAd.getId();
            }
        }
        AdInfoModel adInfoModel = this.adInfo;
        return adInfoModel != null ? adInfoModel.unitId : "";
    }

    @Override
    public final int getProType() {
        AdInfoModel adInfoModel = this.adInfo;
        if (adInfoModel != null) {
            return adInfoModel.proType;
        }
        // -1 marks missing ad info.
        return -1;
    }

    @Override
    public final String getWfSort() {
        AdInfoModel adInfoModel = this.adInfo;
        return adInfoModel == null ? "" : adInfoModel.wfSort;
    }

    @Override
    public final boolean isApp() {
        AdInfoModel adInfoModel = this.adInfo;
        if (adInfoModel != null) {
            return adInfoModel.isApp;
        }
        // With no ad info the ad counts as an app ad.
        return true;
    }

    @Override
    public final boolean isClose() {
        AdInfoModel adInfoModel = this.adInfo;
        if (adInfoModel != null) {
            // The ad counts as closed only when bidStatus is exactly "1".
            return "1".equals(adInfoModel.bidStatus);
        }
        return false;
    }

    @Override
    public final boolean isValid() {
        AdInfoModel adInfoModel;
        // Default validity is ten minutes unless the ad info gives its own
        long j = 600000;
        // A positive validTime replaces the default, while zero or negative keeps 600000. For
        // example, an ad created 700000 ms ago with validTime 0 has expired, but with validTime
        // 900000 it is still valid by time.
        if (this.adInfo != null && ((adInfoModel = this.adInfo) == null || adInfoModel.validTime > 0)) {
            j = this.adInfo.validTime;
        }
        if (System.currentTimeMillis() - this.createTime >= j) {
            return false;
        }
        // After the time check, op and gdt ads also ask their network whether the ad can still
        // play; the others stay valid until they expire.
        if ("op".equals(this.adSource) && this.opAd != null) {
            return this.opAd.isReady();
        }
        if ("gdt".equals(this.adSource) && this.gdtAd != null) {
            return this.gdtAd.isValid();
        }
        return true;
    }

    @Override
    public final void setAdInfo(AdInfoModel adInfoModel) {
        // The listeners read adInfo at each callback, so a replacement here also reaches an ad
        // that is already showing.
        this.adInfo = adInfoModel;
    }

    @Override
    public final void setUnionRewardAdInteractionListener(UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener) {
        this.interactionListener = unionRewardAdInteractionListener;
    }

    @Override
    public final void showRewardVideoAd(final Activity activity) {
        Log.d("UAD_LOG", "showRewardVideoAd this.adSource " + this.adSource);
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                boolean enabled = false;
                if (adInfo != null) {
                    // The cache age is taken at show time.
                    adInfo.cacheAgeSeconds = getCacheTime();
                    // forceWatch is passed only to the adx show call.
                    enabled = adInfo.forceWatch;
                }

                // The count is raised before a branch is chosen, so it also grows when the no-show
                // branch runs.
                UnionRewardAdCountUtils.addRewardAdCount();
                if (("adx".equalsIgnoreCase(adSource) || "ctest".equalsIgnoreCase(adSource)) && adxAd != null) {
                    // A new listener is made for each show and captures the union listener set at
                    // this moment; setting a different one later does not reach it.
                    adxAd.setInteractionListener(new AdxInteractionListener(
                            KsRewardVideoAdWrapper.this, interactionListener));
                    adxAd.showRewardVideoAd(activity, enabled);
                } else if ("tt".equalsIgnoreCase(adSource) && ttAd != null) {
                    TTRewardVideoAd tTRewardVideoAd = ttAd;
                    if (tTRewardVideoAd != null) {
                        tTRewardVideoAd.setRewardAdInteractionListener(
                                new TtInteractionListener(KsRewardVideoAdWrapper.this, interactionListener));
                        // A download listener is attached only when the ad's interaction type is
                        // 4.
                        if (tTRewardVideoAd.getInteractionType() == 4) {
                            tTRewardVideoAd.setDownloadListener(
                                    new TtDownloadListener(KsRewardVideoAdWrapper.this));
                        }
                    }
                    ttAd.showRewardVideoAd(activity);
                    // Clearing ttAd means a second show call on this wrapper falls through to the
                    // no-show branch.
                    ttAd = null;
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
                    Log.d("UAD_LOG", "GDTHelper.showRewardVideoAd");
                    GdtAdLoader.showRewardVideo(gdtAd);
                } else if ("ssp".equalsIgnoreCase(adSource)) {
                    BaiduSspAdManager.showRewardVideo(sspAd);
                } else if ("ks".equalsIgnoreCase(adSource) && ksAd != null) {
                    KsRewardVideoAd ksRewardVideoAd = ksAd;
                    // A disabled ad only gets an error log, with no listener call and no no-show
                    // report.
                    if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
                        Log.e("UAD_LOG", "\u6682\u2f46\u53ef\u2f64\u6fc0\u52b1\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
                    } else {
                        ksRewardVideoAd.setRewardAdInteractionListener(
                                new KsInteractionListener(KsRewardVideoAdWrapper.this, interactionListener));
                        ksAd.showRewardVideoAd(activity, new KsVideoPlayConfigImpl());
                    }
                } else if ("vv".equalsIgnoreCase(adSource)) {
                    VivoAdLoader.showRewardVideo(vivoAd, activity);
                    // The vivo ad is cleared after it is handed to the loader.
                    vivoAd = null;
                } else if ("op".equalsIgnoreCase(adSource) && opAd != null) {
                    OppoRewardVideoHelper.showAd(opAd);
                } else if ("hw".equalsIgnoreCase(adSource) && huaweiAd != null) {
                    RewardAd rewardAd = huaweiAd;
                    if (rewardAd != null) {
                        // The Huawei listener is set before show so that it is in place when the
                        // ad appears.
                        rewardAd.setRewardAdListener(
                                new HwRewardAdListener(KsRewardVideoAdWrapper.this, interactionListener));
                    }
                    huaweiAd.show(activity);
                } else if ("pdd".equalsIgnoreCase(adSource) && pddAd != null) {
                    PddRewardVideoAdapter.showRewardVideo(pddAd);
                } else {
                    // Reached when no tag matches, or when the matching tag's ad object is null;
                    // the report carries the tag.
                    Log.e("UAD_LOG", "noShowRewardVideoAd");
                    AdEventReporter.reportNoShow(adInfo, adSource);
                }
            }
        });
    }

    @Override
    public final String source() {
        // Returns adInfo.source rather than the constructor tag, and null when there is no ad
        // info.
        AdInfoModel adInfoModel = this.adInfo;
        if (adInfoModel != null) {
            return adInfoModel.source;
        }
        return null;
    }
}
