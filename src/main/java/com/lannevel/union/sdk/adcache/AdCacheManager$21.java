package com.lannevel.union.sdk.adcache;

import static com.lannevel.union.sdk.adcache.AdCacheManager.interactionCache;
import static com.lannevel.union.sdk.adcache.AdCacheManager.loadBiddingInteractionAd;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.List;

// 发起bidding插屏请求并缓存结果
final class AdCacheManager$21 implements Runnable {
    final /* synthetic */ AdCacheManager manager;
    final /* synthetic */ UnionAdSlot val$slot;
    final /* synthetic */ List val$bsoList;
    final /* synthetic */ int val$index;

    AdCacheManager$21(AdCacheManager manager, UnionAdSlot slot, List bsoList, int index) {
        this.manager = manager;
        val$slot = slot;
        val$bsoList = bsoList;
        val$index = index;
    }

    @Override
    public final void run() {
        try {
            // The clone carries this bidder's fields, so the shared slot is never changed and
            // parallel bidders do not overwrite each other.
            UnionAdSlot slot = val$slot.clone();
            BLogger.d("UAD_LOG", "发起第三方bidding插屏竞价请求:unitId=" + ((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getSi());

            AdCacheManager$21$1 listener = new AdCacheManager$21$1(this, slot);

            // "2" marks the request as bidding rather than waterfall.
            slot.setWf_switch("2");
            String adSource = ((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getId();
            String unitId = ((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getSi();
            slot.setValid_time(((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getVt());
            slot.setUnitId(unitId);
            // Slot reporting for this source is cleared only when the interstitial cache already
            // holds ads.
            List<UnionInteractionAd> ads = interactionCache.get(slot.getSlotId());
            if (ads != null && ads.size() > 0) {
                AdEventReporter.clearSlot(slot, adSource);
            }

            // This loads the bidding request for the source at val$index in the bso list. The
            // listener writes into biddingInteractionCache.
            loadBiddingInteractionAd(slot, adSource, listener, null);
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
        }
    }
}
