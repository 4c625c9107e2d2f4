/*
 * Chooses a fallback network for a feed slot after one fails and starts its load with one
 * requested ad. loadNext sets the exhausted flag on its first call, so only one fallback is
 * offered. loadSdkAd then writes ids into the shared slot and calls the matching loader, passing
 * null where DrawVideoAd passes itself as the chain callback.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;

import java.util.List;

public final class FeedAd implements AdChainCallback {


    private boolean exhausted;
    private UnionAdSlot slot;
    private UnionFeedAd.UnionFeedAdListener listener;


    public FeedAd(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener feedAdListener) {
        this.slot = adSlot;
        this.listener = feedAdListener;
    }


    // 当前的：tt -> gdt
    @Override
    public void loadNext(String failedSource) {
        // Set before loading, so isExhausted reports true once any fallback has started.
        exhausted = true;
        String adType;
        if ("tt".equalsIgnoreCase(failedSource)) {
            adType = "__sdk__gdt";
        } else {
            // Any source other than tt, null included, goes to tt, so a failed gdt retries tt.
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
        Log.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + adType + " 补余");
        slot.setAdCount(1);


        if ("__sdk__gdt".equals(adType)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // Slot type 1 takes the native feed loader with an empty origin. Any other type takes
            // the express loader.
            if (slot.getSlotType() == 1) {
                GdtAdLoader.loadNativeFeed(slot, listener, null, "");
            } else {
                GdtAdLoader.loadExpressFeed(slot, listener, null, "", false);
            }
            return;
        }

        if ("__sdk__ssp".equals(adType)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            BaiduSspAdManager.loadFeedAd2(slot, listener, null, origin, false);
            return;
        }

        // Default route for every adType other than gdt or ssp.
        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
        TtAdLoader.loadFeedAd(slot, listener, null, origin, false);
    }


}
