/*
 * Picks the next ad network for a draw video slot after one fails and starts that network's load,
 * passing itself as the chain callback. loadNext maps the failed source to a successor, counts its
 * calls and sets the exhausted flag, then hands off to loadSdkAd, which writes the app and unit
 * ids into the shared slot before calling the loader.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;

import java.util.List;

public final class DrawVideoAd implements AdChainCallback {


    /**
     * Set by loadNext from its second call on, and read through isExhausted.
     */
    private boolean exhausted;
    private int requestCount;
    private UnionAdSlot slot;
    private UnionDrawVideoAd.UnionDrawVideoAdListener listener;


    public DrawVideoAd(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener drawVideoAdListener) {
        this.slot = adSlot;
        this.listener = drawVideoAdListener;
    }


    // 当前的：tt -> gdt -> ks
    @Override
    public void loadNext(String failedSource) {
        // Example: the first call makes requestCount 1 and exhausted stays false. The second makes
        // it 2 and sets exhausted, though a load still starts.
        requestCount++;
        if (requestCount >= 2) {
            this.exhausted = true;
        }
        String adType;
        if ("tt".equalsIgnoreCase(failedSource)) {
            adType = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(failedSource)) {
            adType = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(failedSource)) {
            adType = "__sdk__tt";
        } else {
            // Any other source, null included, starts from tt, since equalsIgnoreCase returns
            // false for null.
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
        // With no slot or listener nothing loads and no callback fires.
        if (null == slot || null == listener) {
            return;
        }
        Log.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + adType + " 补余");
        if ("__sdk__gdt".equals(adType)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadDrawVideo(slot, this, listener, origin, false);
            return;
        }


        if ("__sdk__ks".equals(adType)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsUnionAdapter.loadDrawVideoAd(slot, this, listener, origin, false);
            return;
        }

        // Any adType other than gdt or ks ends here. Only the gdt path also overwrites the app id.
        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
        TtAdLoader.loadDrawVideo(slot, this, listener, origin, false);
    }


}
