/*
 * Runs a feed ad waterfall. Configured entries are consumed front to back, one per loadNext call.
 * Each entry writes its sort position, validity time, cpm and unit id into the shared slot before
 * the matching loader starts with this object as chain callback. Entries with an unknown id are
 * skipped by recursion until one loads or the list empties, and then the listener gets an error.
 * loadSdkAd is a separate direct route that ignores the list.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 信息流聚合请求链，瀑布流形式
 */
public final class WaterfallFeedAd implements AdChainCallback {

    /**
     * Stored by reference and shrunk by remove(0), so this list is both the queue and the record
     * of how far the waterfall has gone.
     */
    List<AdSetting.Data.As.Wf.So> adSettings;
    UnionAdSlot slot;
    UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Set true in the constructor and passed to each waterfall loader. Nothing here changes it.
     */
    boolean autoLoad;


    public WaterfallFeedAd(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adSettings, UnionFeedAd.UnionFeedAdListener feedAdListener) {
        this.slot = adSlot;
        this.listener = feedAdListener;
        this.adSettings = adSettings;
        autoLoad = true;

        mainHandler = new Handler(Looper.getMainLooper());
    }


    // 从当前的请求列表中获取请求input
    @Override
    public void loadNext(final String so_id) {
        if (null == slot || null == listener) {
            return;
        }

        if (null == adSettings || 0 == adSettings.size()) {
            return;
        }

        // The work runs inside a task submitted to the pool that ExecutorServiceFactory returns
        // for this slot id.
        ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {
                BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + adSettings.size());
                // Entry 0 is read before it is removed, so every field written below comes from
                // the same entry.
                String curId = adSettings.get(0).getId();
                String si = adSettings.get(0).getSi();

                BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + slot.getSlotId() + " 用 " + curId + " 补余");

                slot.setAdCount(1);
                slot.setWf_sort(adSettings.get(0).getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(adSettings.get(0).getVt());
                slot.setCpm(adSettings.get(0).getCpm());
                // Removing before dispatch means the next loadNext reads the following entry. With
                // entries gdt then tt, this call loads gdt and leaves only tt.
                adSettings.remove(0);
                slot.setUnitId(si);

                // An id other than gdt, tt or ks consumes its entry without loading; the chain moves
                // on to the next entry, or reports an error to the listener when none is left.
                if ("gdt".equals(curId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.loadExpressFeed(slot, listener, WaterfallFeedAd.this, so_id, autoLoad);
                    return;
                }

                if ("tt".equals(curId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadFeedAd(slot, listener, WaterfallFeedAd.this, "", autoLoad);
                    return;
                }

                if ("ks".equals(curId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsUnionAdapter.loadFeedAd(slot, listener, WaterfallFeedAd.this, "", autoLoad);
                    return;
                }

                // Checked after the removal, so the error is reported only when the skipped entry
                // was the last one.
                if (isExhausted()) {
                    listener.onError(-1, "信息流瀑布流无可用广告源");
                    return;
                }
                // Recursion submits a fresh task rather than looping, and reuses the same so_id.
                loadNext(so_id);
            }
        });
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
        // True when there is no slot or listener to load with, or when no entries remain. A null
        // list and an empty list count the same.
        if (null == slot || null == listener) {
            return true;
        }

        if (null == adSettings || 0 == adSettings.size()) {
            return true;
        }

        return false;
    }

    /**
     * Bypasses the waterfall list. It picks the network from adType, looks up the unit id for the
     * slot, and passes null as chain callback with auto-load set true.
     */
    @Override
    public void loadSdkAd(String adType, String so_id) {
        if (null == slot || null == listener) {
            return;
        }

        BLogger.d("UAD_FEED_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + adType + " 补余");
        slot.setAdCount(1);

        if ("__sdk__gdt".equals(adType)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            if (slot.getSlotType() == 1) {
                GdtAdLoader.loadNativeFeed(slot, listener, null, "");
            } else {
                GdtAdLoader.loadExpressFeed(slot, listener, null, "", true);
            }
            return;
        }

        if ("__sdk__ssp".equals(adType)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            BaiduSspAdManager.loadFeedAd2(slot, listener, null, so_id, true);
            return;
        }

        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
        TtAdLoader.loadFeedAd(slot, listener, null, so_id, true);
    }

    private Handler mainHandler;


}
