/*
 * This class walks a waterfall of interstitial sources one entry at a time. Each loadNext call
 * takes the head of the list, writes its settings into the shared slot and removes it. It then
 * dispatches on the main thread to the gdt, ssp, tt or ks adapter, passing this object so the
 * adapter can ask for the next entry. isExhausted reports true once the list is empty or the slot
 * or listener is missing. loadSdkAd instead loads one source named by tag, using a unit id from
 * the ADX manager and no chain. onSuccess, onError and onReward have empty bodies.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;

import java.util.List;

public final class InteractionAdLoader implements AdChainCallback {
    /**
     * The same slot object is changed in place by every step; it is not cloned here.
     */
    UnionAdSlot slot;
    List<AdSetting.Data.As.Wf.So> waterfallList;
    UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set true in the constructor and not changed by any code shown here. It is passed to the
     * adapters on each load.
     */
    boolean loadEnabled;
    /**
     * Adapter calls from loadNext are posted through this handler, so they run on the main looper.
     */
    Handler mainHandler;

    public InteractionAdLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> waterfallList, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.waterfallList = waterfallList;
        loadEnabled = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String code) {

    }

    @Override
    public void loadNext(final String errorCode) {
        // These guards match isExhausted, so a caller that checks isExhausted first never reaches
        // these silent returns.
        if (slot == null || listener == null) {
            return;
        }
        if (waterfallList == null || waterfallList.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏瀑布流串行请求列表长度： " + waterfallList.size());
        // The head of the list is read and removed on a pool thread, while the adapter call
        // happens later on the main thread.
        ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
            @Override
            public void run() {

                final String source = waterfallList.get(0).getId();
                final String unitId = waterfallList.get(0).getSi();
                BLogger.d("UAD_LOG", "瀑布流插屏广告位 " + unitId + " 用 " + source + " 补余");

                slot.setAdCount(1);
                slot.setWf_sort(waterfallList.get(0).getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(waterfallList.get(0).getVt());
                // Slot type 1 later selects the tt video interstitial; any other value selects tt
                // express.
                slot.setSlotType(waterfallList.get(0).getSt());
                slot.setCpm(waterfallList.get(0).getCpm());
                // Removing the head here moves the list forward. For example, [gdt, tt] loads gdt
                // and leaves [tt]; the next call loads tt and leaves an empty list, so isExhausted
                // then returns true.
                waterfallList.remove(0);
                final String finalErrorCode = errorCode;

                // The handler is rebuilt if it was cleared, since the post below needs it.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        slot.setUnitId(unitId);
                        if ("gdt".equals(source)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            // The incoming error code is forwarded only to the gdt and ssp
                            // adapters; tt and ks receive an empty string.
                            GdtAdLoader.loadInteraction(slot, listener, InteractionAdLoader.this, finalErrorCode, loadEnabled);
                        } else if ("ssp".equals(source)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            BaiduSspAdManager.loadInteractionAd(slot, listener, InteractionAdLoader.this, finalErrorCode, loadEnabled);
                        } else if ("tt".equals(source)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            if (slot.getSlotType() == 1) {
                                TtAdLoader.loadInteractionVideo(slot, listener, InteractionAdLoader.this, "", loadEnabled);
                            } else {
                                TtAdLoader.loadInteractionExpress(slot, listener, InteractionAdLoader.this, "", loadEnabled);
                            }
                        } else if ("ks".equals(source)) {
                            // A source matching none of the four branches calls no adapter, so
                            // this step ends without any callback.
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsUnionAdapter.loadInteractionAd(slot, listener, InteractionAdLoader.this, "", loadEnabled);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || listener == null) {
            return true;
        }
        if (waterfallList == null || waterfallList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void loadSdkAd(String sdkTag, final String errorCode) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏广告位 " + slot.getSlotId() + " 用 " + sdkTag + " 补余");
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkTag)) {
            // Only the gdt branch sets the app id here; the ks, ssp and tt branches leave it as it
            // was.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt");
            slot.setUnitId(unitId);
            // A null chain argument gives the adapter no loader to continue with, so this is a
            // single load.
            GdtAdLoader.loadInteraction(slot, listener, null, "", true);
        } else if ("__sdk__ks".equals(sdkTag)) {
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks");
            slot.setUnitId(unitId);
            KsUnionAdapter.loadInteractionAd(slot, listener, null, "", true);
        } else if ("__sdk__ssp".equals(sdkTag)) {
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp");
            slot.setUnitId(unitId);
            BaiduSspAdManager.loadInteractionAd(slot, listener, null, "", true);
        } else {
            String unitId = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
            slot.setUnitId(unitId);
            if (slot.getSlotType() == 1) {
                // Only the tt branch forwards loadEnabled; the other branches pass true directly.
                TtAdLoader.loadInteractionVideo(slot, listener, null, "", loadEnabled);
            } else {
                TtAdLoader.loadInteractionExpress(slot, listener, null, "", loadEnabled);
            }
        }
    }

    @Override
    public void onReward(List<String> finalSourceList, UnionRewardVideoAd rewardVideoAd) {

    }
}
