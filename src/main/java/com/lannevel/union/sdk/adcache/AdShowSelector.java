/*
 * Chooses which cached full-screen or reward video ad to show for a slot, drawing on the slot's
 * own cache and on the bidding, other-scene, high-reward and multi-stage caches held in
 * AdCacheManager. Each public show method checks which caches are valid and calls the matching
 * pick method. It copies the chosen ad's cache time, waterfall sort, CPM and force flag onto the
 * slot, reports the show and hands the ad to the listener. It then trims the bidding cache it drew
 * from. Both return true only after the listener has received an ad.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * 展示前从缓存中选择广告（bidding 优先、兜底选择）
 */
public final class AdShowSelector {

    /**
     * Starts from the slot's first cached ad. On a bid slot with a valid bidding full-screen ad,
     * the higher CPM wins, and with no ad of its own the bidding ad is shown. Any exception, such as
     * an unparsable CPM, falls back to the slot's own ad.
     */
    static UnionFullScreenVideoAd pickFullScreenAd(long slotId) {
        UnionFullScreenVideoAd nativeAd = null;
        try {
            List<UnionFullScreenVideoAd> own = AdCacheManager.fullScreenCache.get(slotId);
            // An absent or empty own list leaves nativeAd null, and null is also what an exception
            // returns before any other assignment.
            nativeAd = own == null || own.isEmpty() ? null : own.get(0);
            boolean isSSP = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            if (BiddingCacheHelper.hasValidBiddingFullScreen() && isSSP) {
                // Reads the head of the bidding slot's list without removing it; showFullScreenAd
                // removes it afterwards. A missing list throws, and the catch returns the slot's
                // own ad.
                UnionFullScreenVideoAd biddingAd = AdCacheManager.fullScreenCache
                        .get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                if (nativeAd == null && biddingAd != null) {
                    if (biddingAd.getAdInfo() != null) {
                        // The winning flag and requesting slot set on AdInfo travel with it into
                        // reportAdShow.
                        biddingAd.getAdInfo().biddingWin = true;
                        biddingAd.getAdInfo().realSlotId = slotId;
                    }
                    return biddingAd;
                }
                // Only a strictly greater CPM wins, so equal CPMs keep the slot's own ad: 12.5
                // against 12.5 returns nativeAd, and 13 against 12.5 returns the bidding ad.
                if (biddingAd != null && Double.parseDouble(biddingAd.getCpm()) > Double.parseDouble(nativeAd.getCpm())) {
                    BLogger.d("UAD_LOG", "全屏视频竞价成功，展示竞价广告");
                    if (biddingAd.getAdInfo() != null) {
                        biddingAd.getAdInfo().biddingWin = true;
                        biddingAd.getAdInfo().realSlotId = slotId;
                    }
                    return biddingAd;
                } else {
                    BLogger.d("UAD_LOG", "全屏视频竞价失败，展示非竞价广告");
                    if (biddingAd != null) {
                        BLogger.d("UAD_LOG", "竞价CPM=" + biddingAd.getCpm()
                                + " 非竞价CPM=" + nativeAd.getCpm());
                    }
                    return nativeAd;
                }
            }
        } catch (Exception ignored) {
        }
        return nativeAd;
    }

    /**
     * Collects the first ad of each valid reward source into the shared candidateRewardAds list:
     * the slot's own cache, the bidding slot, the other-scene slot, the high-reward slot and the
     * multi-stage list. It sorts the list with ComparatorSort and returns its first entry. An
     * empty list, or any other exception, returns the slot's own first ad, or null when it has
     * none.
     */
    @SuppressWarnings("unchecked")
    static UnionRewardVideoAd pickRewardVideoAd(long slotId) {
        UnionRewardVideoAd pickAd = null;
        try {
            // The list is static state shared through AdCacheManager, so it is cleared first and
            // afterwards holds only this call's candidates.
            AdCacheManager.candidateRewardAds.clear();
            if (AdCacheManager.rewardCache.containsKey(slotId)
                    && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                pickAd = AdCacheManager.rewardCache.get(slotId).get(0);
                AdCacheManager.candidateRewardAds.add(pickAd);
            }
            if (BiddingCacheHelper.hasValidBiddingRewardVideo()) {
                UnionRewardVideoAd bidPickAd = AdCacheManager.rewardCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                AdCacheManager.candidateRewardAds.add(bidPickAd);
            }
            if (BiddingCacheHelper.hasValidOtherSceneReward()) {
                long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                AdCacheManager.candidateRewardAds.add(AdCacheManager.rewardCache.get(mOtherSlotId).get(0));
            }
            if (BiddingCacheHelper.hasValidHighRewardCache()) {
                long mHighSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                AdCacheManager.candidateRewardAds.add(AdCacheManager.highRewardCache.get(mHighSlotId).get(0));
            }
            if (BiddingCacheHelper.hasValidMultiStageBidding()) {
                AdCacheManager.candidateRewardAds.add(AdCacheManager.multiStageCache.get(0));
            }
            // ComparatorSort decides the order, and index 0 after sorting is the ad returned.
            Collections.sort(AdCacheManager.candidateRewardAds, new ComparatorSort());
            for (int i = 0; i < AdCacheManager.candidateRewardAds.size(); i++) {
                // A candidate with null AdInfo throws here, and the catch returns the own ad
                // instead of the sorted winner.
                BLogger.d("UAD_LOG", AdCacheManager.candidateRewardAds.get(i).getAdInfo().slotId + " 场景cpm最高缓存信息 source="
                        + AdCacheManager.candidateRewardAds.get(i).getAdInfo().source + " cpm="
                        + AdCacheManager.candidateRewardAds.get(i).getAdInfo().cpm
                        + " unitId=" + AdCacheManager.candidateRewardAds.get(i).getAdInfo().unitId);
            }
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // The winner is identified by its AdInfo slot ID. An ad from the bidding slot gets
            // biddingWin and one from the other-scene slot gets otherWin, and both record the
            // requesting slot in realSlotId. Any other winner is returned without flags.
            if (AdCacheManager.candidateRewardAds.get(0).getAdInfo().slotId == mBiddingSlotId) {
                AdCacheManager.candidateRewardAds.get(0).getAdInfo().biddingWin = true;
                AdCacheManager.candidateRewardAds.get(0).getAdInfo().realSlotId = slotId;
                BLogger.e("UAD_LOG", mBiddingSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else if (AdCacheManager.candidateRewardAds.get(0).getAdInfo().slotId == mOtherSlotId) {
                AdCacheManager.candidateRewardAds.get(0).getAdInfo().otherWin = true;
                AdCacheManager.candidateRewardAds.get(0).getAdInfo().realSlotId = slotId;
                BLogger.e("UAD_LOG", mOtherSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else {
                BLogger.d("UAD_LOG", slotId + " 场景自有竞价成功，继续和bidding比价");
            }
            return AdCacheManager.candidateRewardAds.get(0);
        } catch (Exception ignored) {
        }
        return pickAd;
    }

    /**
     * 从bidding缓存中选出全屏视频广告并回调给监听者
     */
    public static boolean showFullScreenAd(final UnionAdSlot unionAdSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener) {
        // A missing listener or an invalid bidding cache means nothing is shown, as does a valid
        // own full-screen cache for the slot.
        if (BiddingCacheHelper.hasValidBiddingFullScreen() && adListener != null && !BiddingCacheHelper.hasValidFullScreenCache(unionAdSlot.getSlotId())) {
            UnionFullScreenVideoAd selectedBidded = pickFullScreenAd(unionAdSlot.getSlotId());
            if (selectedBidded == null) {
                return false;
            }
            // wf_switch is set to "1" on this path and to "2" in showRewardVideoAd.
            unionAdSlot.setCache_time(selectedBidded.getCacheTime());
            unionAdSlot.setWf_switch("1");
            unionAdSlot.setWf_sort(selectedBidded.getWfSort());
            unionAdSlot.setCpm(selectedBidded.getCpm());
            unionAdSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + selectedBidded.source());
            if (selectedBidded.getAdInfo() != null) {
                selectedBidded.getAdInfo().isForce = unionAdSlot.isIs_force();
                // cacheCount is the size of the slot's own full-screen list; it is left unchanged
                // when that list is absent or empty.
                if (AdCacheManager.fullScreenCache.containsKey(unionAdSlot.getSlotId()) && AdCacheManager.fullScreenCache.get(unionAdSlot.getSlotId()) != null && AdCacheManager.fullScreenCache.get(unionAdSlot.getSlotId()).size() > 0) {
                    selectedBidded.getAdInfo().cacheCount = AdCacheManager.fullScreenCache.get(unionAdSlot.getSlotId()).size();
                }
            }
            AdEventReporter.reportAdShow(selectedBidded.getAdInfo());
            // The listener receives the ad before the bidding list is trimmed, and an exception
            // from the log loop or the removal below is not caught here.
            adListener.onLoad(selectedBidded);
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            for (int i = 0; i < AdCacheManager.fullScreenCache.get(mBiddingSlotId).size(); i++) {
                BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheManager.fullScreenCache.get(mBiddingSlotId).get(i).getCpm() + " cacheTime=" + AdCacheManager.fullScreenCache.get(mBiddingSlotId).get(i).getCacheTime());
            }
            // Removes the head of the bidding slot's list whichever ad was returned, so the next
            // pick sees the following bidding entry.
            AdCacheManager.fullScreenCache.get(mBiddingSlotId).remove(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从各缓存中选出激励视频广告并回调给监听者
     */
    public static boolean showRewardVideoAd(final UnionAdSlot unionAdSlot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener) {
        // Entered only when neither the slot's own reward cache nor the bidding reward video is
        // valid, and then only if hasValidBiddingOrTimed holds and a listener is given.
        if (!BiddingCacheHelper.hasValidRewardCache(unionAdSlot.getSlotId())
                && !BiddingCacheHelper.hasValidBiddingRewardVideo()) {
            if (BiddingCacheHelper.hasValidBiddingOrTimed(unionAdSlot.getSlotId()) && adListener != null) {
                UnionRewardVideoAd selectedBidded = pickRewardVideoAd(unionAdSlot.getSlotId());
                // AdSelector receives the picked ad, which may be null, and its result is the ad
                // shown; a null result shows nothing.
                selectedBidded = AdSelector.selectRewardVideoAd(unionAdSlot.getSlotId(), selectedBidded);
                if (selectedBidded == null) {
                    return false;
                }
                unionAdSlot.setCache_time(selectedBidded.getCacheTime());
                unionAdSlot.setWf_switch("2");
                unionAdSlot.setWf_sort(selectedBidded.getWfSort());
                unionAdSlot.setCpm(selectedBidded.getCpm());
                unionAdSlot.setAdCount(1);
                BLogger.d("UAD_LOG", "ad_show_source=" + selectedBidded.source());
                if (selectedBidded.getAdInfo() != null) {
                    selectedBidded.getAdInfo().isForce = unionAdSlot.isIs_force();
                    // Here cacheCount is the size of the slot's biddingVideoCache list, the same
                    // list that is cleared after the show.
                    if (AdCacheManager.biddingVideoCache.containsKey(unionAdSlot.getSlotId()) && AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()) != null && AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).size() > 0) {
                        selectedBidded.getAdInfo().cacheCount = AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).size();
                    }
                }
                AdEventReporter.reportAdShow(selectedBidded.getAdInfo());
                adListener.onLoad(selectedBidded);
                // The whole biddingVideoCache list for the slot is cleared, not just its head. A
                // missing list throws inside this try and is ignored, so true is still returned.
                try {
                    for (int i = 0; i < AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).size(); i++) {
                        BLogger.e("UAD_LOG", "第三方bidding列表排序后列表的 cpm=" + AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).get(i).getCpm() + " cacheTime=" + AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).get(i).getCacheTime());
                    }
                    AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).clear();
                } catch (Exception ignored) {
                }
                return true;
            }
        }
        return false;
    }
}
