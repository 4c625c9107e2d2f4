/*
 * Chooses a fallback network for a splash slot after one fails and starts its load, forwarding the
 * timeout given at construction to whichever loader runs. loadNext sets the exhausted flag on its
 * first call and maps tt to gdt and anything else to tt. loadSdkAd then writes the app and unit
 * ids into the shared slot, requests one ad, and calls the gdt, vv or tt loader.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

import java.util.List;

public final class SplashAd2 implements AdChainCallback {


    /**
     * Passed unchanged to each splash loader.
     */
    private long timeout;
    private boolean exhausted;
    private UnionAdSlot slot;
    private UnionSplashAd.UnionSplashAdListener listener;


    public SplashAd2(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener splashAdListener, long timeOut) {
        this.slot = adSlot;
        this.listener = splashAdListener;
        this.timeout = timeOut;
    }


    // 当前的：tt -> gdt
    @Override
    public void loadNext(String failedSource) {
        // Set before routing, so only a single fallback attempt is offered.
        exhausted = true;
        String adType;
        if ("tt".equalsIgnoreCase(failedSource)) {
            adType ="__sdk__gdt";
        } else {
            adType = "__sdk__tt";
        }
        loadSdkAd(adType, failedSource);
    }

    @Override
    public void onReward(List<String> rewardVideoVerify, UnionRewardVideoAd rewardedVideoAd) {
    }

    @Override
    public void onError(String ad) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    @Override
    public void loadSdkAd(String adType, String origin) {
        if (null == slot || null == listener) {
            return;
        }
        Log.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + adType + " 补余");
        // Every splash path requests exactly one ad.
        slot.setAdCount(1);

        if ("__sdk__gdt".equals(adType)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplash(slot, listener, null, origin, this.timeout, false);
            return;
        }


        // Like gdt and unlike the tt path, this branch also overwrites the app id.
        if ("__sdk__vv".equals(adType)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
            VivoAdLoader.loadSplash(slot, listener, null, origin, this.timeout, false);
            return;
        }
        // Any other adType, null included, ends on tt with the slot's existing app id.
        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
        TtAdLoader.loadSplash(slot, listener, null, origin, this.timeout, false);
    }

}
