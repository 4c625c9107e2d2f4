/*
 * Backup chain for full-screen video ads, driven by a backup SDK list the ad exchange manager
 * builds for the waterfall sort. onError and loadNext take entries off the front of the list and
 * hand them to postLoad. postLoad maps each "__sdk__" name to a platform loader on the main thread
 * and passes this chain so the loader can call back. loadSdkAd loads a named SDK directly,
 * bypassing the list, and stops after too many attempts. isExhausted reports whether any list
 * entries remain.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

import java.util.List;

public final class FullScreenChain implements AdChainCallback {

    UnionAdSlot slot;
    UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener;
    /**
     * Entries are removed from the returned list itself, so each backup SDK is tried at most once
     * per chain.
     */
    private List<String> adList;
    private Handler handler;
    /**
     * Shared by onError, loadNext and loadSdkAd, but only loadSdkAd checks it. For example, after
     * one loadNext (count 1), the first loadSdkAd raises it to 2 and loads, and a second raises it
     * to 3 and returns.
     */
    private int attemptCount = 0;

    public FullScreenChain(UnionAdSlot slot, String wf_sort, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(wf_sort);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorMessage) {
        if (null ==  slot || listener == null) {
            return;
        }
        if (null ==  adList || adList.size() == 0) {
            return;
        }
        // The error message travels on as the posId given to the loader.
        String id = adList.get(0);
        adList.remove(0);
        attemptCount ++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
        // Every backup request asks for a single ad.
        slot.setAdCount(1);
        postLoad(id, errorMessage);
    }

    private void postLoad(final String sdkName, final String posId) {
        // Recreated when null, so the post below always has a main-thread handler.
        if(null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__tt".equals(sdkName)) {
                    // Unit ids here are looked up with the extra "fs" key. loadSdkAd uses the
                    // two-argument lookup.
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideo(slot, listener, FullScreenChain.this, posId, false);
                }
                else if ("__sdk__gdt".equals(sdkName)) {
                    // Only the gdt, ks and vv branches set an app id. The tt and ssp branches keep
                    // whatever app id the slot already has.
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtAdLoader.loadFullScreenVideo(slot, listener, FullScreenChain.this, posId, false);
                }
                else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    BaiduSspAdManager.loadFullScreenVideoAd(slot, listener, FullScreenChain.this, posId, false);
                }
                else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsUnionAdapter.loadFullScreenVideoAd2(slot, listener, FullScreenChain.this, posId, false);
                }
                else if ("__sdk__vv".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv", "fs"));
                    VivoAdLoader.loadFullScreenVideo(slot, listener, FullScreenChain.this, posId, false);
                }
                else {
                    // Any name matching no branch, including null, falls back to a tt full-screen
                    // load.
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideo(slot, listener, FullScreenChain.this, posId, false);
                }
            }
        });
    }

    @Override
    public void loadNext(String posId) {
        if (null == slot || listener == null) {
            return;
        }
        if (null == adList || adList.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + adList.size());
        String id = adList.get(0);
        adList.remove(0);
        // 跳过与刚失败的平台相同的补余项
        if ("__sdk__gdt".equalsIgnoreCase(id) && "gdt".equals(posId) && adList.size() > 0) {
            id = adList.get(0);
            adList.remove(0);
        } else if ("__sdk__tt".equalsIgnoreCase(id) && "tt".equals(posId) && adList.size() > 0) {
            id = adList.get(0);
            adList.remove(0);
        }
        attemptCount ++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
        slot.setAdCount(1);
        postLoad (id, posId);
    }

    @Override
    public void loadSdkAd(String sdkId, String posId) {
        if (null == slot || listener == null) {
            return;
        }
        attemptCount++;
        // The count rises before this test, so at most two loads go out through this method while
        // attemptCount starts from zero.
        if(attemptCount > 2) {
            return;             // 最多补余两次

        }
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkId + " 补余");
        slot.setAdCount(1);
        // Only gdt gets its own branch here. Every other id, ssp, ks and vv included, loads tt.
        if ("__sdk__gdt".equals(sdkId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadFullScreenVideo(slot, listener, this, posId, false);
        }
        else {
            // 剩余最后兜底，直接发送广告请求
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadFullScreenVideo(slot, listener, this, posId, false);
        }
    }

    @Override
    public void onReward(List<String> rewardBl, UnionRewardVideoAd pl) {

    }

    @Override
    public boolean isExhausted() {
        // A chain without a slot or listener cannot load anything, so it counts as exhausted.
        if (null == slot || listener == null) {
            return true;
        }
        if (null == adList || adList.size() == 0) {     // 兜底列表为空
            return true;
        }
        return false;
    }
}
