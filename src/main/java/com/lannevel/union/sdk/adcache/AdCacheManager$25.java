package com.lannevel.union.sdk.adcache;

import static com.lannevel.union.sdk.adcache.AdCacheManager.loadBiddingFeedAd;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;

final class AdCacheManager$25 implements Runnable {
    final /* synthetic */ AdCacheManager manager;
    final /* synthetic */ UnionAdSlot val$slot;
    final /* synthetic */ List val$bsoList;
    final /* synthetic */ int val$index;

    AdCacheManager$25(AdCacheManager manager, UnionAdSlot slot, List bsoList, int index) {
        this.manager = manager;
        val$slot = slot;
        val$bsoList = bsoList;
        val$index = index;
    }

    @Override
    public final void run() {
        try {
            // Each bidder works on its own clone, so its unit id and valid time do not leak into
            // the shared slot.
            UnionAdSlot slot = val$slot.clone();
            AdCacheManager$25$1 listener = new AdCacheManager$25$1(this, slot);

            // "2" marks this as a bidding request.
            slot.setWf_switch("2");
            String adSource = ((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getId();
            slot.setValid_time(((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getVt());
            slot.setUnitId(((AdSetting.Data.As.Wf.Bso) val$bsoList.get(val$index)).getSi());
            // The start time is taken just before the load so the fetch duration covers only this
            // request.
            slot.setStartFetchTime(System.currentTimeMillis());

            // Errors are only logged by the listener, and this runnable itself never retries.
            loadBiddingFeedAd(slot, adSource, listener, null);
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
        }
    }
}
