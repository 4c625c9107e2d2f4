/*
 * Tries the draw-video waterfall one entry per loadNext call. On the calling thread, the head
 * entry's sort position, validity time and cpm are copied onto the shared slot and the entry is
 * removed. The load is then posted to the main thread, which sets the unit id and starts the
 * loader for gdt, tt or ks with this object as chain callback. loadSdkAd loads one named SDK
 * directly, with a unit id from the ad manager and no chain callback.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;

import java.util.List;

public final class DrawVideoFallbackLoader implements AdChainCallback {

    UnionAdSlot adSlot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    /**
     * Stored by reference from the constructor, so removals here also shrink the caller's list.
     */
    private List<AdSetting.Data.As.Wf.So> sdkWaterfall;
    private Handler handler;
    boolean retryEnabled;

    public DrawVideoFallbackLoader(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        sdkWaterfall = waterfall;
        retryEnabled = true;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReward(List<String> backupSdkList, UnionRewardVideoAd ad) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public boolean isExhausted() {
        return adSlot == null || listener == null || sdkWaterfall == null || sdkWaterfall.size() == 0;
    }

    @Override
    public void onError(String sdkName) {

    }

    @Override
    public void loadNext(final String code) {
        // Same check as isExhausted; an empty or missing list leaves the slot untouched.
        if (adSlot == null || listener == null || sdkWaterfall == null || sdkWaterfall.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + sdkWaterfall.size());
        // sdkId and unitId are captured as finals before the removal, so the posted task still
        // uses the entry it was built for.
        final String sdkId = sdkWaterfall.get(0).getId();
        final String unitId = sdkWaterfall.get(0).getSi();
        BLogger.d("UAD_LOG","瀑布流draw广告位 " + unitId  + " 用 " + sdkId + " 补余");
        adSlot.setWf_sort("" + sdkWaterfall.get(0).getPos());
        adSlot.setWf_switch("1");
        adSlot.setValid_time(sdkWaterfall.get(0).getVt());
        adSlot.setCpm(sdkWaterfall.get(0).getCpm());
        // Removed synchronously, before the posted load runs, so an isExhausted call right after
        // this already sees the shorter list.
        sdkWaterfall.remove(0);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                adSlot.setUnitId(unitId);
                // An id other than "gdt", "tt" or "ks" matches no branch. The entry is already
                // gone and nothing is loaded.
                if ("gdt".equals(sdkId)) {
                    GdtAdLoader.loadDrawVideo(adSlot, DrawVideoFallbackLoader.this, listener, code, retryEnabled);
                } else if ("tt".equals(sdkId)) {
                    TtAdLoader.loadDrawVideo(adSlot, DrawVideoFallbackLoader.this, listener, code, retryEnabled);
                } else if ("ks".equals(sdkId)) {
                    // The ks branch passes an empty code instead of the one given to loadNext.
                    KsUnionAdapter.loadDrawVideoAd(adSlot, DrawVideoFallbackLoader.this, listener, "", retryEnabled);
                }
            }
        });
    }

    @Override
    public void loadSdkAd(String sdkName, String sdkCode) {
        if (adSlot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG","draw广告位 " + adSlot.getSlotId() + " 用 " + sdkName + " 补余");
        // Only "__sdk__gdt" sets the app id. "__sdk__ks" uses the ks unit id, and any other name
        // falls to tt with sdkCode. Every branch passes a null chain callback.
        if("__sdk__gdt".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));

            GdtAdLoader.loadDrawVideo(adSlot, null, listener, "", true);
        } else if ("__sdk__ks".equals(sdkName)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
            KsUnionAdapter.loadDrawVideoAd(adSlot, null, listener, "", true);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideo(adSlot, null, listener, sdkCode, true);
        }
    }
}
