/*
 * Starts one bidding round over a list of slot ids. For each slot it clears the slot's unmarked
 * reward bidding entries. It then sends one request through BiddingRetryController for each Bso
 * entry configured for that slot, attaching reward-video and full-screen listeners that cache
 * whatever loads.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;

final class BiddingRequestTask implements Runnable {
    final AdCacheManager manager;
    /**
     * Raw list whose elements must be non-null Long slot ids; any other element fails the casts in
     * run with an uncaught exception.
     */
    final List slotIds;
    final boolean retry;

    BiddingRequestTask(AdCacheManager manager, List slotIds) {
        this.manager = manager;
        this.slotIds = slotIds;
        this.retry = false;
    }

    @Override
    public void run() {
        for (int i = 0; i < slotIds.size(); ++i) {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList((Long) slotIds.get(i));
            // Clearing runs before the empty check, so a slot with no Bso entries still has its
            // unmarked entries removed.
            CacheCleaner.clearUnmarkedRewardBidding((long)slotIds.get(i));
            if (bsoList != null && bsoList.size() > 0) {
                for (int j = 0; j < bsoList.size(); j++) {
                    // A fresh slot with ad count 1 is built for each request, and the listener
                    // pair is bound to that slot.
                    UnionAdSlot adSlot = new UnionAdSlot.Builder()
                            .setSlotId((long) slotIds.get(i))
                            .setAdCount(1)
                            .build();
                    BLogger.d("UAD_BIDDING_LOG", (retry ? "发起第三方bidding竞价重试请求:" : "发起第三方bidding竞价请求:") + "slot_id=" + slotIds.get(i));
                    if (retry) {
                        adSlot.setRty_cn(1);//因为这个请求是重试机制发起的，所以要传1
                    }
                    // bidding竞价发起，并传入缓存所需回调
                    BiddingRetryController.getInstance().requestBidding(adSlot, bsoList.get(j), new BiddingRewardVideoListener(this, adSlot), new BiddingFullScreenListener(this, adSlot));
                }
            }
        }
    }
}
