package com.lannevel.union.sdk.ad;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/** A feed ad of one network, with the host's listeners. Valid for 20 minutes unless the model says otherwise. */
public class UnionFeedAdImpl implements UnionFeedAd {
    private static final long DEFAULT_VALID_MS = 20 * 60 * 1000L;
    private final long createdAt = System.currentTimeMillis();
    private AdInfoModel adInfo;
    private NativeResponse sspFeedAd;
    private NativeExpressADView gdtExpressFeedAd;
    private NativeUnifiedADData gdtNativeAd;
    private KsFeedAd ksFeedAd;
    private TTNativeExpressAd ttNativeExpressAd;
    private TTFeedAd ttFeedAd;
    private LiquidFeedAd liquidFeedAd;
    private UnionAdSlot adSlot;
    private boolean isBuff;
    private InteractionListener interactionListener;
    private DislikeCallback dislikeCallback;

    private UnionFeedAdImpl(AdInfoModel adInfo, boolean isBuff, UnionAdSlot slot) {
        this.adInfo = adInfo;
        this.isBuff = isBuff;
        this.adSlot = slot;
    }

    public UnionFeedAdImpl(LiquidFeedAd ad, AdInfoModel adInfo) {
        this.liquidFeedAd = ad;
        this.adInfo = adInfo;
    }

    public UnionFeedAdImpl(NativeResponse ad, AdInfoModel adInfo, boolean isBuff, UnionAdSlot slot) {
        this(adInfo, isBuff, slot);
        this.sspFeedAd = ad;
    }

    public UnionFeedAdImpl(NativeUnifiedADData ad, AdInfoModel adInfo) {
        this.gdtNativeAd = ad;
        this.adInfo = adInfo;
    }

    public UnionFeedAdImpl(NativeExpressADView ad) {
        this.gdtExpressFeedAd = ad;
    }

    public UnionFeedAdImpl(KsFeedAd ad, AdInfoModel adInfo, boolean isBuff, UnionAdSlot slot) {
        this(adInfo, isBuff, slot);
        this.ksFeedAd = ad;
    }

    public UnionFeedAdImpl(TTFeedAd ad, AdInfoModel adInfo) {
        this.ttFeedAd = ad;
        this.adInfo = adInfo;
    }

    public UnionFeedAdImpl(TTNativeExpressAd ad, AdInfoModel adInfo, boolean isBuff, UnionAdSlot slot) {
        this(adInfo, isBuff, slot);
        this.ttNativeExpressAd = ad;
    }

    @Override
    public AdInfoModel getAdInfo() { return adInfo; }

    public void setAdInfo(AdInfoModel adInfo) { this.adInfo = adInfo; }

    @Override
    public boolean isValid() {
        long valid = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : DEFAULT_VALID_MS;
        return System.currentTimeMillis() - createdAt < valid;
    }

    @Override
    public String getCpm() { return adInfo == null ? "0" : adInfo.cpm; }

    @Override
    public String getWfSort() { return adInfo == null ? "-1" : adInfo.wfSort; }

    @Override
    public String getCacheTime() { return String.valueOf((System.currentTimeMillis() - createdAt) / 1000); }

    @Override
    public String source() { return adInfo == null ? "" : adInfo.source; }

    @Override
    public NativeResponse getSspFeedAd() { return sspFeedAd; }

    @Override
    public NativeExpressADView getGdtExpressFeedAd() { return gdtExpressFeedAd; }

    @Override
    public KsFeedAd getKsFeedAd() { return ksFeedAd; }

    @Override
    public TTNativeExpressAd getTtNativeExpressAd() { return ttNativeExpressAd; }

    @Override
    public InteractionListener getInteractionListener() { return interactionListener; }

    @Override
    public void setInteractionListener(InteractionListener listener) { this.interactionListener = listener; }

    @Override
    public DislikeCallback getDislikeCallback() { return dislikeCallback; }

    @Override
    public void setDislikeCallback(DislikeCallback callback) { this.dislikeCallback = callback; }

    @Override
    public String toString() { return "UnionFeedAdImpl{" + adInfo + "}"; }
}
