/*
 * Drives reward-video fallback through an ordered list of SDK names. The list is first read from
 * the ad manager for the slot key and can later be replaced through onReward, which also stores a
 * ready ad and drops names the manager reports as unsupported. onError and loadNext each pop the
 * head name and hand it to postLoad. postLoad runs on the main thread, sets the slot's app and
 * unit ids for that name and starts the matching loader with this object as chain callback, so a
 * later failure can come back for the next name. loadSdkAd loads a named SDK directly and stops
 * once the shared attempt counter passes two.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdHelper;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.LiquidAdLoader;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

import java.util.List;
import java.util.concurrent.CyclicBarrier;

public final class RewardVideoFallbackLoader implements AdChainCallback {

    /**
     * Ad handed over by onReward; the "priority_ad" entry shows it instead of loading a new one.
     */
    UnionRewardVideoAd rewardVideoAd;
    UnionAdSlot adSlot;
    UnionRewardVideoAd.UnionRewardVideoAdListener listener;
    private List<String> backupSdkList;
    /**
     * Counts attempts from onError, loadNext and loadSdkAd together, but only loadSdkAd checks it.
     */
    private int loadCount;
    private Handler handler;
    private CyclicBarrier barrier;

    public RewardVideoFallbackLoader(UnionAdSlot adSlot, String slotKey, UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        loadCount = 0;
        this.adSlot = adSlot;
        this.listener = listener;
        backupSdkList = AdTool.getAdTool().getAdxManager().getBackupSdkList(slotKey);
        handler = new Handler(Looper.getMainLooper());
        barrier = null;
    }

    @Override
    public void onReward(List<String> backupSdkList, UnionRewardVideoAd ad) {
        // With no list yet, the given list itself is kept, so later removals change it. Otherwise
        // its names are copied into the existing list.
        if (this.backupSdkList == null) {
            this.backupSdkList = backupSdkList;
        } else {
            this.backupSdkList.clear();
            this.backupSdkList.addAll(backupSdkList);
        }
        List<String> notSupportSdkList = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();

        // Filtering runs only when both lists are non-empty. removeAll drops every copy of each
        // unsupported name; for example, [a, b, a] minus [a] leaves [b].
        if(notSupportSdkList!=null&&notSupportSdkList.size()>0 &&
                this.backupSdkList != null && this.backupSdkList.size() > 0) {
            this.backupSdkList.removeAll(notSupportSdkList);
            Log.d("UAD_LOG", "自售补余列表长度： " + this.backupSdkList.size());
        }

        this.rewardVideoAd = ad;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public boolean isExhausted() {
        return adSlot == null || listener == null || backupSdkList == null || backupSdkList.size() == 0;
    }

    @Override
    public void onError(String sdkName) {
        if (adSlot == null || listener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }
        // sdkName does not affect which entry is taken here; it is only forwarded to postLoad,
        // where it becomes each loader's code argument.
        String nextSdk = backupSdkList.get(0);
        backupSdkList.remove(0);
        loadCount++;
        Log.d("UAD_LOG","激励视频广告位 " + adSlot.getSlotId() + " 用 " + nextSdk + " 补余");
        adSlot.setAdCount(1);
        postLoad(nextSdk, sdkName);
    }

    @Override
    public void loadNext(String sdkName) {
        if (adSlot == null || listener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }
        Log.d("UAD_LOG","config补余列表长度： " + backupSdkList.size());
        String nextSdk = backupSdkList.get(0);
        backupSdkList.remove(0);
        // Skip the entry when it is the SDK that just failed
        if(("__sdk__gdt".equalsIgnoreCase(nextSdk) && "gdt".equals(sdkName) && backupSdkList.size() > 0) ||
                ("__sdk__tt".equalsIgnoreCase(nextSdk) && "tt".equals(sdkName) && backupSdkList.size() > 0)){
            // The skip needs another entry left. For example, after a gdt failure, [__sdk__gdt,
            // __sdk__ks] loads __sdk__ks, but [__sdk__gdt] alone still loads __sdk__gdt. The entry
            // name is matched ignoring case, while sdkName must be exactly "gdt" or "tt".
            nextSdk = backupSdkList.get(0);
            backupSdkList.remove(0);
        }
        loadCount++;
        Log.d("UAD_LOG","激励视频广告位 " + adSlot.getSlotId() + " 用 " + nextSdk + " 补余");
        adSlot.setAdCount(1);
        postLoad(nextSdk, sdkName);
    }

    @Override
    public void loadSdkAd(String sdkName, String code) {
        if (adSlot == null || listener == null) {
            return;
        }
        loadCount++;
        // The counter is raised before this check, so refused calls count too. For example, one
        // loadNext (count 1) then loadSdkAd (count 2) loads, but a second loadSdkAd (count 3)
        // returns.
        if (loadCount > 2) {
            return;
        }
        Log.d("UAD_LOG","激励视频广告位 " + adSlot.getSlotId() + " 用 " + sdkName + " 补余");
        adSlot.setAdCount(1);
        // Only "__sdk__gdt" sets the app id. "__sdk__ssp" uses the ssp unit id and anything else
        // uses the tt one, all looked up with two arguments instead of the "rw" form used in
        // postLoad.
        if("__sdk__gdt".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GdtAdLoader.loadRewardVideo(adSlot, listener, this, code,false);
        } else if ("__sdk__ssp".equals(sdkName)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            BaiduSspAdManager.loadRewardVideoAd(adSlot, listener, this, code, false);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadRewardVideo(adSlot, listener, this, code, false);
        }
    }

    private void postLoad(final String nextSdk, final String sdkName) {
        // Recreated if missing so the load still runs on the main looper.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each "__sdk__" name maps to a short id used for the app-id and unit-id lookups,
                // with "rw" as the third argument. "__sdk__ssp" and "__sdk__pdd" leave the app id
                // as it was. The failed SDK's name is forwarded as each loader's code argument.
                if ("__sdk__gdt".equals(nextSdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt", "rw"));
                    // Only the gdt branch also resets the slot type from the manager.
                    adSlot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(adSlot.getSlotId(), "gdt"));
                    GdtAdLoader.loadRewardVideo(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                } else if ("__sdk__ks".equals(nextSdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks", "rw"));
                    KsUnionAdapter.loadRewardVideoAd2(adSlot, listener, RewardVideoFallbackLoader.this, sdkName,false);
                } else if ("__sdk__vv".equals(nextSdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "vv", "rw"));
                    VivoAdLoader.loadRewardVideo(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                } else if ("__sdk__op".equals(nextSdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "op", "rw"));
                    OppoRewardVideoHelper.loadRewardVideoAd(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                } else if ("__sdk__hw".equals(nextSdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "hw", "rw"));
                    HuaweiAdHelper.loadRewardVideoAd(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                } else if ("__sdk__ssp".equals(nextSdk)){
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp", "rw"));
                    BaiduSspAdManager.loadRewardVideoAd(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                } else if ("__sdk__pdd".equals(nextSdk)){
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "pdd", "rw"));
                    PddRewardVideoAdapter.loadRewardVideo(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                } else if ("priority_ad".equalsIgnoreCase(nextSdk)) {
                    // A stored ad goes straight to the listener with no new request and no change
                    // to the slot. Otherwise a fresh load is made with "adx".
                    if(rewardVideoAd != null){
                        Log.d("UAD_LOG", "自售补余直接显示");
                        listener.onLoad(rewardVideoAd);
                    }else {
                        LiquidAdLoader.loadRewardVideoAd3(adSlot, "adx", listener, RewardVideoFallbackLoader.this, false);
                    }
                } else {
                    // TT and any unrecognised SDK id
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt", "rw"));
                    TtAdLoader.loadRewardVideo(adSlot, listener, RewardVideoFallbackLoader.this, sdkName, false);
                }

            }
        });
    }
}
