/*
 * Picks the fallback network for a banner slot and starts that network's banner load with the
 * stored listener. loadNext chooses gdt after tt and tt after anything else, marking the instance
 * exhausted first. loadSdkAd sets the slot's ids and calls the loader. The other callbacks do
 * nothing.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;

import java.util.List;

/**
 * banner广告的流量瀑布
 */
public final class WaterBannerAd implements AdChainCallback {
    /**
     * Banner广告的监听器
     */
    private UnionBannerAd.UnionBannerAdListener bannerListener;

    private UnionAdSlot adSlot;

    public WaterBannerAd(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener listener) {
        this.adSlot = adSlot;
        this.bannerListener = listener;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String currentSdk) {

    }

    @Override
    public void loadNext(String currentSdk) {
        // Set before loading, so after one fallback isExhausted returns true. The match ignores
        // case: "TT" picks gdt, while any other value, including null, picks tt.
        exhausted = true;
        loadSdkAd("tt".equalsIgnoreCase(currentSdk) ? "__sdk__gdt" : "__sdk__tt", currentSdk);
    }


    @Override
    public void loadSdkAd(String specifyPriorSdk, String currentSdk) {
        // Without a slot or listener there is nothing to configure or report to, so the call is a
        // no-op.
        if (adSlot == null || bannerListener == null) {
            return;
        }
        Log.d("UAD_LOG", "banner广告位 " + adSlot.getSlotId() + " 用 "
                + specifyPriorSdk + " 补余");
        adSlot.setAdCount(1);
        // Only the exact "__sdk__gdt" goes to gdt. Any other value goes to tt, and that branch
        // keeps whatever app id the slot already holds.
        if ("__sdk__gdt".equals(specifyPriorSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "gdt"));
            // The chain-callback argument is null here, unlike the full-screen loaders, which pass
            // their own instance.
            GdtAdLoader.loadBanner(adSlot, bannerListener, null, "", false);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().
                    getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadBannerExpress(adSlot, bannerListener, null, currentSdk, false);
        }
    }

    @Override
    public void onReward(List<String> rewardConditions, UnionRewardVideoAd unionRewardVideoAd) {

    }

    private boolean exhausted;
    /**
     * 是否失败
     */
    @Override
    public boolean isExhausted() {
        return exhausted;
    }
}
