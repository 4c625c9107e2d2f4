/*
 * Routes bidding-loss notices for a slot's timed bidding cache to per-network adapters, chosen by
 * each ad's source string. Entries stay in the cache and only their AdInfo flags change. Any
 * failure is logged rather than thrown.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

/**
 * 对bidding缓存中的广告统一发送 Loss 上报
 */
public final class BiddingLossNotifier {

    /**
     * Marks every cached bidding ad as lossMarked and sends each network a loss notice naming
     * the winner. Ads flagged with timedBiddingFlag are skipped.
     */
    public static void sendLossNotifications(long slotId, UnionRewardVideoAd biddingWinner) {
        //针对所有缓存的广告进行上报，被标记的跳过
        try {
            // The list is looked up again on every access. When the lookup yields no list, the
            // first size() call fails and the catch logs it without sending any notice.
            for (int i = 0; i < AdCacheManager.timedBiddingCache.get(slotId).size(); i++) {
                if (AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo() != null) {
                    // Marking applies to every entry that has AdInfo, flagged or not.
                    AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().lossMarked = true;
                }
                // This log reads AdInfo without a null check, so an entry lacking AdInfo throws
                // here. The catch then ends the loop, leaving later entries unmarked and without
                // notices.
                BLogger.e("UAD_BIDDING_NEW_LOG", "第" + i + "个cacheBiddingVideoAdNew缓存"
                        + ((AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().flag == BiddingCacheHelper.timedBiddingFlag) ? "被标记，不做上报" : "没有标记，正常竞价上报")
                );
                if (AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().flag != BiddingCacheHelper.timedBiddingFlag) {
                    // Each of "gdt", "tt", "ks", "ssp", "vv", "op" and "pdd" has its own adapter
                    // call. Any other source is marked but gets no notice.
                    if ("gdt".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        GdtAdLoader.reportBiddingLoss(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    } else if ("tt".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        TtAdLoader.sendLossNotification(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    } else if ("ks".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        KsUnionAdapter.sendLossNotification(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    } else if ("ssp".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        BaiduSspAdManager.reportBiddingLoss(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    } else if ("vv".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        VivoAdLoader.reportBiddingLoss(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    } else if ("op".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        OppoRewardVideoHelper.sendLossNotification(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    } else if ("pdd".equals(AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().source)) {
                        PddRewardVideoAdapter.notifyBiddingLoss(slotId, biddingWinner, AdCacheManager.timedBiddingCache.get(slotId).get(i));
                    }
                }
            }
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager sendLossNotification");
        } catch (Exception e) {
            // A failure ends the whole pass, and notices already sent are neither repeated nor
            // undone.
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager error:" + e.getMessage());
        }
    }
}
