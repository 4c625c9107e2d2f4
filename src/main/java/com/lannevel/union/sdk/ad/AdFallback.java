package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

/**
 * Fills an {@link AdInfoModel} from the networks' public getters when reading their internals
 * fails: the interaction type, request id and price each SDK exposes.
 */
final class AdFallback {
    private AdFallback() {
    }

    static boolean shouldFallback() {
        return true;
    }

    private static void tt(int interactionType, Map<String, Object> extra, AdInfoModel adInfo) {
        adInfo.adType = interactionType;
        adInfo.isApp = interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        if (extra != null && extra.get("request_id") instanceof String) adInfo.requestId = (String) extra.get("request_id");
    }

    static void fallback(TTFullScreenVideoAd ad, AdInfoModel adInfo) { tt(ad.getInteractionType(), ad.getMediaExtraInfo(), adInfo); }

    static void fallback(TTNativeExpressAd ad, AdInfoModel adInfo) { tt(ad.getInteractionType(), ad.getMediaExtraInfo(), adInfo); }

    static void fallback(TTRewardVideoAd ad, AdInfoModel adInfo) { tt(ad.getInteractionType(), ad.getMediaExtraInfo(), adInfo); }

    static void fallback(CSJSplashAd ad, AdInfoModel adInfo) { tt(ad.getInteractionType(), ad.getMediaExtraInfo(), adInfo); }

    private static void gdt(int ecpm, String ecpmLevel, Map<String, Object> extra, AdInfoModel adInfo) {
        adInfo.ecpm = ecpm;
        adInfo.ecpmLevel = ecpmLevel;
        if (extra != null && extra.get("request_id") instanceof String) adInfo.requestId = (String) extra.get("request_id");
    }

    static void fallback(NativeExpressADView view, AdInfoModel adInfo) {
        adInfo.adType = view.getBoundData().getAdPatternType();
        gdt(view.getECPM(), view.getECPMLevel(), null, adInfo);
    }

    static void fallback(RewardVideoAD ad, AdInfoModel adInfo) { gdt(ad.getECPM(), ad.getECPMLevel(), ad.getExtraInfo(), adInfo); }

    static void fallback(SplashAD ad, AdInfoModel adInfo) { gdt(ad.getECPM(), ad.getECPMLevel(), null, adInfo); }

    /** A full-screen interstitial is a video (format 3); another one an interstitial (format 0). */
    static void fallback(UnifiedInterstitialAD ad, AdInfoModel adInfo, boolean isFullScreen) {
        adInfo.adType = ad.getAdPatternType();
        adInfo.adFormat = isFullScreen ? 3 : 0;
        gdt(ad.getECPM(), ad.getECPMLevel(), ad.getExtraInfo(), adInfo);
    }
}
