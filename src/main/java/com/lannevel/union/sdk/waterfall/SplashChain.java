/*
 * Serial waterfall for splash ads over a list of configured sources. Each loadNext call takes the
 * head entry and copies its sort position, valid time and cpm onto the slot. It then uses the main
 * thread to start the matching platform loader with the entry's si as the unit id. This chain is
 * passed to the loader so it can call loadNext for the next source. loadSdkAd is a direct fallback
 * that looks up the unit id from configuration and passes no chain. isExhausted is true once the
 * list is used up.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

import java.util.List;

/**
 * 开屏瀑布流补余链，按列表顺序依次尝试加载下一个广告。
 */
public final class SplashChain implements AdChainCallback {

    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * The caller's list is stored by reference and consumed in place by loadNext, so the caller
     * sees its entries disappear.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    private Handler handler;
    /**
     * Forwarded to the gdt, tt and vv splash loaders. The ks loader takes no timeout.
     */
    long timeoutMs;
    /**
     * Set true in the constructor and not changed anywhere in this class, so every load passes
     * true.
     */
    boolean isFirstLoad;

    public SplashChain(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> list, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        this.slot = slot;
        this.listener = listener;
        this.adList = list;
        this.isFirstLoad = true;
        this.timeoutMs = timeoutMs;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 什么都不做
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void loadNext(String posId) {
        if (null == slot || listener == null) {
            return;
        }
        if (null == adList || adList.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());
        // Read into finals before the head is removed, because the posted Runnable runs later and
        // captures these copies.
        final String id = adList.get(0).getId();
        final String si = adList.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + id + " 补余 unitId=" + si);
        slot.setAdCount(1);
        // String concatenation turns the numeric position into text, so pos 3 becomes "3".
        slot.setWf_sort("" + adList.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        // Removed before posting, so a loadNext call made by a failing loader moves on to the
        // following entry.
        adList.remove(0);

        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 开屏瀑布流需要移到主线程调用
        handler.post(new Runnable() {
            @Override
            public void run() {
                // gdt
                slot.setUnitId(si);
                if ("gdt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.loadSplash(slot, listener, SplashChain.this, posId, timeoutMs, isFirstLoad);
                }
                // tt
                else if ("tt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplash(slot, listener, SplashChain.this, posId, timeoutMs, isFirstLoad);
                }
                // vv
                else if ("vv".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    VivoAdLoader.loadSplash(slot, listener, SplashChain.this, posId, timeoutMs, isFirstLoad);
                }
                // ks
                else if ("ks".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsUnionAdapter.loadSplashAd(slot, listener, SplashChain.this, posId, isFirstLoad);
                }
            }
        });



    }

    @Override
    public void loadSdkAd(String sdkId, String posId) {
        if (null == slot || listener == null) {
            return;
        }
        // 剩余最后兜底，直接发送广告请求
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + sdkId + " 补余");
        slot.setAdCount(1);
        // Ids other than gdt, ks and vv fall through to tt. The ks branch leaves the slot's app id
        // unchanged.
        if ("__sdk__gdt".equals(sdkId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplash(slot, listener, null, posId, timeoutMs, isFirstLoad);
        }
        else if ("__sdk__ks".equals(sdkId)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsUnionAdapter.loadSplashAd(slot, listener, null, posId, isFirstLoad);
        }
        else if ("__sdk__vv".equals(sdkId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
            VivoAdLoader.loadSplash(slot, listener, null, posId, timeoutMs, isFirstLoad);
        }
        else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplash(slot, listener, null, posId, timeoutMs, isFirstLoad);
        }
    }

    @Override
    public void onReward(List<String> rewardBl, UnionRewardVideoAd pl) {
    }

    @Override
    public boolean isExhausted() {
        // A missing slot or listener counts as exhausted because loadNext would return without
        // loading.
        if (null == slot || listener == null) {
            return true;
        }
        if (null == adList || adList.size() == 0) {     // 列表为空
            return true;
        }
        return false;
    }
}
