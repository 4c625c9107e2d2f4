/*
 * Backup for interaction and feed ads that makes a single cross-platform retry. loadNext picks gdt
 * after a tt failure and tt otherwise, then marks the chain exhausted. loadSdkAd sets the app id
 * and unit id for the chosen SDK and calls its loader with a null chain, so the loaders receive no
 * chain from this class to call back into. onSuccess, onError and onReward do nothing.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;

import java.util.List;

/**
 * 插屏/信息流广告补余链，失败后换用另一平台补余。
 */
public final class InteractionChain implements AdChainCallback {

    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set only by loadNext and never cleared. It stays true even when loadSdkAd returns early for
     * a missing slot or listener.
     */
    private boolean exhausted;

    public InteractionChain(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;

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
        exhausted = true;
        // The match ignores case, so "TT" also selects gdt, while "gdt", "ks" or "ssp" select tt.
        String sdkId = "tt".equalsIgnoreCase(posId) ? "__sdk__gdt" : "__sdk__tt"; // 交叉补余
        loadSdkAd(sdkId, posId);
    }

    @Override
    public void loadSdkAd(String sdkId, String posId) {
        if (null == slot || listener == null) {
            return;
        }
        Log.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + sdkId + " 补余");
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // A null chain is passed, so nothing this class does follows a failure of this load.
            GdtAdLoader.loadInteraction(slot, listener, null, posId, false);
        } else if ("__sdk__ssp".equals(sdkId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            BaiduSspAdManager.loadInteractionAd(slot, listener, null, posId, false);
        } else {
            // The app id is refreshed only for exactly "__sdk__tt". Any other unknown id keeps the
            // slot's current app id but still loads the tt unit.
            if ("__sdk__tt".equals(sdkId)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            }
            // 剩余最后兜底，直接发送广告请求
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            // The configured slot type picks the loader: 1 loads the interaction video, and any
            // other value loads the express format.
            slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
            if (slot.getSlotType() == 1) {
                TtAdLoader.loadInteractionVideo(slot, listener, null, posId, false);
            } else {
                TtAdLoader.loadInteractionExpress(slot, listener, null, posId, false);
            }
        }
    }

    @Override
    public void onReward(List<String> rewardBl, UnionRewardVideoAd pl) {
    }

    /**
     * 是否已发起过交叉补余
     */
    @Override
    public boolean isExhausted() {
        return exhausted;
    }
}
