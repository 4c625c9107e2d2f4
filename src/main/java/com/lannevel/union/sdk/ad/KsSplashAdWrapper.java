/*
 * Holds one loaded splash ad from one of several ad networks behind the UnionSplashAd interface,
 * tagged by an adType string that render uses to pick which network object to show. The tt and ks
 * constructors store the network ad directly. The type-only constructor leaves every ad null, so a
 * loader must call the matching setter (setSplashAd for gdt, setBdSplashAd for ssp,
 * setVivoSplashAdView for vv, setLiquidSplashAd for adx) before render. Validity and cache time
 * are both measured from construction.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

public final class KsSplashAdWrapper implements UnionSplashAd {

    /**
     * Wall-clock construction time in milliseconds; isValid and getCacheTime measure age from it,
     * and no method resets it.
     */
    private long createTime = 0;

    private String adType;
    /**
     * Package-private so the forwarding listener classes can read it when events fire; it stays
     * null after the type-only constructor until setAdInfo is called.
     */
    AdInfoModel adInfo;
    private CSJSplashAd ttSplashAd;
    private View vivoSplashView;
    private UnifiedVivoSplashAd vivoSplashAd;
    private SplashAD splashAD;
    private SplashAd bdSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private LiquidSplashAd liquidSplashAd;
    private InteractionListener listener;
    private static AtomicInteger ttAppDownloadListener = new AtomicInteger(0);
    private static AtomicInteger ttAppDownloadInstalledListener = new AtomicInteger(0);

    public KsSplashAdWrapper(CSJSplashAd ttSplashAd, AdInfoModel adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adType = "tt";
        this.ttSplashAd = ttSplashAd;
        this.adInfo = adInfo;
    }

    public KsSplashAdWrapper(KsSplashScreenAd ksSplashAd, AdInfoModel adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adType = "ks";
        this.ksSplashAd = ksSplashAd;
        this.adInfo = adInfo;
    }

    public KsSplashAdWrapper(String type) {
        this.createTime = System.currentTimeMillis();
        this.adType = type;
        this.adInfo = null;
    }

    @Override
    public final AdInfoModel getAdInfo() {
        return adInfo;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public final UnifiedVivoSplashAd getVivoSplashAd() {
        return vivoSplashAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public final SplashAD getSplashAD() {
        return splashAD;
    }

    @Override
    public final SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public final String source() {
        return this.adInfo != null ? this.adInfo.source : null;
    }

    @Override
    public final String getCacheTime() {
        // Age in whole seconds, truncated by integer division: an ad created at 1000 ms and read
        // at 3999 ms gives "2".
        long cur = System.currentTimeMillis();
        return (cur - createTime) / 1000 + "";
    }

    @Override
    public final String getCpm() {
        if (this.adInfo != null) {
            return this.adInfo.cpm;
        }
        return "0";
    }

    @Override
    public final String getWfSort() {
        if (this.adInfo == null) {
            return "";
        }
        return this.adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {
        // The default lifetime is 10 minutes (600000 ms). A positive adInfo.validTime replaces it
        // and is compared as milliseconds; zero or a negative value keeps the default.
        long invalidTimeout = 10 * 60 * 1000;
        if (this.adInfo != null && this.adInfo.validTime > 0) {
            invalidTimeout = this.adInfo.validTime;
        }
        BLogger.d("UAD_LOG", "isValid time= " + invalidTimeout);
        long current = System.currentTimeMillis();

        // Expiry is inclusive: with validTime 5000, an ad created at t and checked at t+5000 is
        // already invalid.
        if (current - this.createTime >= invalidTimeout) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void setAdInfo(AdInfoModel adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void setSplashAd(SplashAD ad) {
        this.splashAD = ad;
    }

    @Override
    public final void setVivoSplashAd(UnifiedVivoSplashAd ad) {
        this.vivoSplashAd = ad;
    }

    @Override
    public final void setVivoSplashAdView(View splashView) {
        this.vivoSplashView = splashView;
    }

    @Override
    public final void setBdSplashAd(SplashAd ad) {
        this.bdSplashAd = ad;
    }

    public final void setLiquidSplashAd(LiquidSplashAd ad) {
        this.liquidSplashAd = ad;
    }

    @Override
    public final void setInteractionListener(final InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean render(ViewGroup adViewGroup) {
        // A null container renders nothing and reports no render event.
        if (adViewGroup == null) {
            return false;
        }

        // Each branch needs both the matching adType, compared case-insensitively, and its ad
        // object. If the type matches but the object was never set, no branch runs and render
        // returns false.
        if ("adx".equalsIgnoreCase(this.adType) && liquidSplashAd != null) {
            final InteractionListener listener2 = this.listener;
            LiquidSplashAd liquidAd = liquidSplashAd;
            if (liquidAd != null) {
                // The forwarder captures the listener held at this moment, so a listener set after
                // render is not seen. Unlike the other branches, no render event is reported here.
                liquidAd.setInteractionListener(new LiquidInteractionForwarder(this, listener2));
            }

            adViewGroup.removeAllViews();
            View adview = liquidAd.getView();
            adViewGroup.addView(adview);
            return true;
        }

        if ("tt".equalsIgnoreCase(this.adType) && ttSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            final CSJSplashAd ad = ttSplashAd;
            final InteractionListener listener2 = this.listener;
            if (ad != null) {
                // The CSJ bridge also captures the listener current at render time.
                ad.setSplashAdListener(new CsjSplashListener(this, listener2));

                // interaction type 4: the ad leads to an app download
                if (ad.getInteractionType() == 4) {
                    // A fresh tracker is created on each render call, so its once-only start and
                    // finish guards start over each time.
                    ad.setDownloadListener(new AppDownloadTracker(this));
                }
            }

            adViewGroup.removeAllViews();
            adViewGroup.addView(ttSplashAd.getSplashView());
            return true;
        }

        if ("vv".equalsIgnoreCase(this.adType) && vivoSplashView != null) {
            AdEventReporter.reportRender(adInfo);
            adViewGroup.removeAllViews();
            adViewGroup.addView(vivoSplashView);
            return true;
        }

        // The gdt and ssp branches hand placement to GdtAdLoader.showSplash and the SDK's show
        // method, so the container is not cleared here as it is in the other branches.
        if ("gdt".equalsIgnoreCase(this.adType) && splashAD != null) {
            AdEventReporter.reportRender(adInfo);
            GdtAdLoader.showSplash(adViewGroup, splashAD);
            return true;
        }

        if ("ssp".equalsIgnoreCase(this.adType) && bdSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            bdSplashAd.show(adViewGroup);
            return true;
        }

        if ("ks".equalsIgnoreCase(this.adType) && ksSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            adViewGroup.removeAllViews();

            // The ks view is built against the activity from UnionActivityUtils. This inline
            // listener reads the wrapper's listener at each event instead of capturing it, so
            // unlike the tt and adx branches, a listener set after render still receives
            // callbacks.
            View adSplashView = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(KsSplashAdWrapper.this.adInfo);
                    if (KsSplashAdWrapper.this.listener != null) {
                        // The ks callbacks carry no view, so null is passed on to the union
                        // listener.
                        KsSplashAdWrapper.this.listener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    if (KsSplashAdWrapper.this.listener != null) {
                        KsSplashAdWrapper.this.listener.onAdTimeOver();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(KsSplashAdWrapper.this.adInfo);
                    if (KsSplashAdWrapper.this.listener != null) {
                        KsSplashAdWrapper.this.listener.onAdClick(null);
                    }
                }

                // A show error is forwarded as a skip, so the listener sees the same event as a
                // user skip; the error code and message are dropped.
                @Override
                public void onAdShowError(int i, String s) {
                    if (KsSplashAdWrapper.this.listener != null) {
                        KsSplashAdWrapper.this.listener.onAdSkip();
                    }
                }

                @Override
                public void onSkippedAd() {
                    if (KsSplashAdWrapper.this.listener != null) {
                        KsSplashAdWrapper.this.listener.onAdSkip();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }
            });
            // -1 is MATCH_PARENT, so the ks view fills the container in both directions.
            adSplashView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            adViewGroup.addView(adSplashView);
            return true;
        }

        // Reached when adType matches no branch or its ad object is null; nothing is added and the
        // container is left unchanged.
        return false;
    }
}
