/*
 * Tries the banner waterfall one entry per loadNext call. On a single-thread pool obtained for the
 * slot id, the head entry's sort position, validity time, cpm and unit id are copied onto the
 * shared slot, and the entry is removed. A banner load is then started through the gdt loader or
 * the express loader, with this object as its chain callback. isExhausted applies the same
 * empty-or-missing check that makes loadNext return early. loadSdkAd is a separate single-shot
 * path: it takes a unit id from the ad manager and passes no chain callback.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.Vector;

public final class BannerFallbackLoader implements AdChainCallback {

    UnionAdSlot adSlot;
    UnionBannerAd.UnionBannerAdListener listener;
    /**
     * Consumed from the front and shared with the caller, since the constructor stores the given
     * reference. Each run of the loadNext task removes one entry.
     */
    Vector<AdSetting.Data.As.Wf.So> sdkWaterfall;
    boolean retryEnabled;
    private Handler handler;
    public BannerFallbackLoader(UnionAdSlot adSlot, Vector<AdSetting.Data.As.Wf.So> waterfall, UnionBannerAd.UnionBannerAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.sdkWaterfall = waterfall;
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
        // Entries are removed inside the pooled task, so right after loadNext returns this can
        // still count the entry that task is about to take.
        return adSlot == null || listener == null || sdkWaterfall == null || sdkWaterfall.size() == 0;
    }

    @Override
    public void onError(String sdkName) {

    }

    @Override
    public void loadNext(final String code) {
        if (adSlot == null || listener == null || sdkWaterfall == null || sdkWaterfall.size() == 0) {
            return;
        }

        ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {

                BLogger.d("UAD_BANNER_LOG", (adSlot.getRty_cn() > 0 ? "重试 " : "") + "banner场景瀑布流请求列表长度： " + sdkWaterfall.size());
                String nextSdk = sdkWaterfall.get(0).getId();
                String unitId = sdkWaterfall.get(0).getSi();
                BLogger.d("UAD_BANNER_LOG", Thread.currentThread().getName() +" banner场景瀑布流广告位 " + adSlot.getSlotId() + " 下一层：" + nextSdk + " unitId:" + unitId + " sort:" + sdkWaterfall.get(0).getPos() + " obj:" + BannerFallbackLoader.this.hashCode());
                adSlot.setAdCount(1);
                // Every field is read from index 0 before the removal below; removing first would
                // shift the next entry into place.
                adSlot.setWf_sort("" + sdkWaterfall.get(0).getPos());
                adSlot.setWf_switch("1");
                adSlot.setValid_time(sdkWaterfall.get(0).getVt());
                adSlot.setCpm(sdkWaterfall.get(0).getCpm());
                sdkWaterfall.remove(0);
                // unitId was read before the removal, so the slot gets the unit of the entry just
                // taken.
                BannerFallbackLoader.this.adSlot.setUnitId(unitId);
                if ("gdt".equals(nextSdk)) {
                    GdtAdLoader.loadBanner(adSlot, listener, BannerFallbackLoader.this, code, retryEnabled);
                } else {
                    // TT and any other SDK id
                    TtAdLoader.loadBannerExpress(adSlot, listener, BannerFallbackLoader.this, code, retryEnabled);
                }
            }
        });



    }

    @Override
    public void loadSdkAd(String sdkName, String sdkCode) {
        if (adSlot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_BANNER_LOG","banner广告位 " + adSlot.getSlotId() + " 用 " + sdkName + " 补余");
        adSlot.setAdCount(1);
        // Only "__sdk__gdt" also sets the app id. Any other name takes the tt unit id and passes
        // sdkCode through.
        if("__sdk__gdt".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            // No chain callback is passed, and the code argument is empty rather than sdkCode.
            GdtAdLoader.loadBanner(adSlot,listener,null,"",true);

        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadBannerExpress(adSlot,listener,null, sdkCode,true);
        }

    }
}
