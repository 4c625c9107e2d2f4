package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** A banner: a GDT banner view, or a Pangle express banner. Valid for 20 minutes unless the model says otherwise. */
public class GdtBannerAd implements UnionBannerAd {
    private static final long DEFAULT_VALID_MS = 20 * 60 * 1000L;
    private final long createdAt = System.currentTimeMillis();
    private final UnionAdSlot adSlot;
    private AdInfoModel adInfo;
    public UnifiedBannerView bannerView;
    public TTNativeExpressAd sourceAd;

    public GdtBannerAd(UnionAdSlot slot) {
        this.adSlot = slot;
    }

    public GdtBannerAd(TTNativeExpressAd ad, AdInfoModel adInfo, UnionAdSlot slot) {
        this.sourceAd = ad;
        this.adInfo = adInfo;
        this.adSlot = slot;
    }

    @Override
    public AdInfoModel getAdInfo() { return adInfo; }

    public void setAdInfo(AdInfoModel adInfo) { this.adInfo = adInfo; }

    @Override
    public String getCpm() { return adInfo == null ? "0" : adInfo.cpm; }

    @Override
    public String getSource() { return adInfo == null ? (sourceAd != null ? "tt" : "gdt") : adInfo.source; }

    @Override
    public boolean isValid() {
        long valid = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : DEFAULT_VALID_MS;
        return System.currentTimeMillis() - createdAt < valid;
    }
}
