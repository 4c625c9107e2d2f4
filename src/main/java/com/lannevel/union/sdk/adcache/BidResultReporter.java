/*
 * Sends bidding win and loss notifications for cached ads of four kinds: banner, feed, interaction
 * and reward video. Each kind reads its own static cache, indexed first by requestId and then by
 * position, and sends the notification to a per-source adapter chosen by the entry's adInfo.source
 * string. Loss methods act on the entry at a given index and skip entries whose flag equals
 * BiddingCacheHelper.cachedFlag. Win methods always act on entry 0, and they set its flag to
 * BiddingCacheHelper.wonFlag before sending. Each method catches every Exception, so a missing
 * requestId or an out-of-range index ends the call quietly instead of reaching the caller.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.banner.BannerPreloader;

/**
 * Sends bidding win and loss notifications for cached ads to the ad source that supplied them.
 */
public final class BidResultReporter {

    /**
     * Reports a bidding loss for the banner stored at index under requestId in
     * BannerPreloader.biddingCache. bannerAd is passed to the source's loss call together with the
     * cached entry. The entry is looked up again on each access, so it must stay in place while
     * this runs.
     */
    public static void reportBannerLoss(long requestId, int index, UnionBannerAd bannerAd) {
        // The whole lookup chain runs inside this try. If requestId has no entry or index is past
        // the end of its list, the exception is caught below and only logged, so callers never see
        // a failure.
        try {
            // The cachedFlag check decides between sending a loss and only logging. If, for
            // example, the entry at index 2 has flag equal to cachedFlag, no adapter is called and
            // the else branch logs its cpm, unitId, source, wfSwitch and flag instead.
            if (BiddingCacheHelper.cachedFlag != BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().flag) {
                // This log is written before the source is matched, so it also appears for a
                // source that no branch below handles.
                BLogger.d("UAD_BANNER_LOG", "该banner bidding非标记缓存，做竞败上报，cpm="
                        + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().cpm + " unitId=" + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().unitId + " source:" + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source
                        + " Wf_switch:" + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().wfSwitch + " flag:" + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().flag);
                // The literal comes first in each equals call, so a null source matches no branch
                // and does not throw. The source strings are compared exactly, so a value that
                // differs only in case sends nothing.
                if ("gdt".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    // Loss calls take the caller's ad first and the cached entry second, which is
                    // the reverse of the order the win methods use.
                    GdtAdLoader.reportBiddingLoss(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                } else if ("tt".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                } else if ("ks".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    KsUnionAdapter.sendLossNotification(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                } else if ("ssp".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    BaiduSspAdManager.reportBiddingLoss(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                } else if ("vv".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    VivoAdLoader.reportBiddingLoss(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                } else if ("op".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    OppoRewardVideoHelper.sendLossNotification(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                } else if ("pdd".equals(BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source)) {
                    // The pdd source is handled for banner losses but not in reportBannerWin, so a
                    // cached pdd banner can be reported as lost but not as won.
                    PddRewardVideoAdapter.notifyBiddingLoss(requestId, bannerAd, BannerPreloader.biddingCache.get(requestId).get(index));
                }
            } else {
                // Nothing is sent in this branch, so the entry keeps its flag and is left
                // untouched in the cache.
                BLogger.d("UAD_BANNER_LOG", "该banner bidding被标记缓存，暂不做竞败上报，cpm:" + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().cpm + " unitId:"
                        + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().unitId + " source:"
                        + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().source + " Wf_switch:"
                        + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().wfSwitch + " flag:"
                        + BannerPreloader.biddingCache.get(requestId).get(index).getAdInfo().flag);
            }
        } catch (Exception e) {
            // Only the exception message is logged. Any part of the report that was sent before
            // the exception is not undone.
            BLogger.d("UAD_BANNER_LOG", "banner sendLossNotification lossException：" + e.getMessage());
        }
    }

    /**
     * Reports a bidding loss for the feed entry at index under requestId in
     * AdCacheManager.feedCache, passing feedAd to the source's loss call along with the cached
     * entry. Only four sources are matched here (gdt, tt, ks, ssp), fewer than for banners,
     * interaction ads or reward videos. A feed entry from any other source is logged as a loss,
     * but no notification is sent.
     */
    public static void reportFeedLoss(long requestId, int index, UnionFeedAd feedAd) {
        try {
            // Same flag rule as for banners: an entry whose flag equals cachedFlag is only logged
            // and is not reported.
            if (BiddingCacheHelper.cachedFlag != AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().flag) {
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding非缓存标记做竞败上报，cpm:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().cpm + " unitId:"
                        + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().unitId + " source:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().source
                        + " Wf_switch:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().wfSwitch + " flag:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().flag);
                // The vv, op and pdd sources have no branch here. For example, a cached entry with
                // source "vv" gets the log line above and no adapter call.
                if ("gdt".equals(AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, feedAd, AdCacheManager.feedCache.get(requestId).get(index));
                } else if ("tt".equals(AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(requestId, feedAd, AdCacheManager.feedCache.get(requestId).get(index));
                } else if ("ks".equals(AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().source)) {
                    KsUnionAdapter.sendLossNotification(requestId, feedAd, AdCacheManager.feedCache.get(requestId).get(index));
                } else if ("ssp".equals(AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().source)) {
                    BaiduSspAdManager.reportBiddingLoss(requestId, feedAd, AdCacheManager.feedCache.get(requestId).get(index));
                }
            } else {
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().cpm + " unitId:"
                        + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().unitId + " source:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().source
                        + " Wf_switch:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().wfSwitch + " flag:" + AdCacheManager.feedCache.get(requestId).get(index).getAdInfo().flag);
            }
        } catch (Exception e) {
            // The exception message is the only trace of a failed feed loss report.
            BLogger.d("UAD_FEED_LOG", "feedCache2 feed sendLossNotification lossException：" + e.getMessage());
        }
    }


    /**
     * Reports a bidding loss for the interaction entry at index under requestId in
     * AdCacheManager.interBiddingCache. All seven sources handled by banners are handled here too.
     */
    public static void reportInteractionLoss(long requestId, int index, UnionInteractionAd interactionAd) {
        try {
            // The entry is looked up again on every access, so interBiddingCache must not change
            // for this requestId while the method runs, or later lookups may read a different
            // entry.
            if (BiddingCacheHelper.cachedFlag != AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().flag) {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm="
                        + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().cpm + " unitId=" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().unitId + " source:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source
                        + " Wf_switch:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().wfSwitch + " flag:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().flag);
                // The branch order matches reportBannerLoss, and each source goes to the same
                // adapter method.
                if ("gdt".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                } else if ("tt".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                } else if ("ks".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    KsUnionAdapter.sendLossNotification(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                } else if ("ssp".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    BaiduSspAdManager.reportBiddingLoss(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                } else if ("vv".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    VivoAdLoader.reportBiddingLoss(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                } else if ("op".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    OppoRewardVideoHelper.sendLossNotification(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                } else if ("pdd".equals(AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source)) {
                    PddRewardVideoAdapter.notifyBiddingLoss(requestId, interactionAd, AdCacheManager.interBiddingCache.get(requestId).get(index));
                }
            } else {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().cpm + " unitId:" +
                        AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().unitId + " source:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().source
                        + " Wf_switch:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().wfSwitch + " flag:" + AdCacheManager.interBiddingCache.get(requestId).get(index).getAdInfo().flag);
            }
        } catch (Exception e) {
            // Failures are logged under the interaction tag. Any adapter call that already ran is
            // kept.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo lossException：" + e.getMessage());
        }

    }

    /**
     * Reports a bidding loss for the reward video entry at index under requestId in
     * AdCacheManager.biddingVideoCache. Unlike the other loss methods, nothing is logged when a
     * notification is sent.
     */
    public static void reportRewardVideoLoss(long requestId, int index, UnionRewardVideoAd rewardVideoAd) {
        try {
            // The comparison is written the other way round from the other loss methods, but it is
            // the same test: report unless the flag equals cachedFlag.
            if (AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().flag != BiddingCacheHelper.cachedFlag) {
                // No log line comes before the dispatch in this method, so a reward video source
                // that no branch matches leaves no trace at all.
                if ("gdt".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    GdtAdLoader.reportBiddingLoss(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                } else if ("tt".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                } else if ("ks".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    KsUnionAdapter.sendLossNotification(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                } else if ("ssp".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    BaiduSspAdManager.reportBiddingLoss(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                } else if ("vv".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    VivoAdLoader.reportBiddingLoss(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                } else if ("op".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    OppoRewardVideoHelper.sendLossNotification(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                } else if ("pdd".equals(AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().source)) {
                    PddRewardVideoAdapter.notifyBiddingLoss(requestId, rewardVideoAd, AdCacheManager.biddingVideoCache.get(requestId).get(index));
                }
            } else {
                // This log line reads cpm through getCpm() on the cached entry rather than through
                // adInfo.cpm, and it leaves out source, wfSwitch and flag.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + AdCacheManager.biddingVideoCache.get(requestId).get(index).getCpm() + " unitId=" + AdCacheManager.biddingVideoCache.get(requestId).get(index).getAdInfo().unitId);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reports a bidding win for the first banner cached under requestId in
     * BannerPreloader.biddingCache. bannerAd is the other ad in the comparison, and it is passed
     * to the source's win call after the cached winner. The win always refers to index 0, so
     * callers must make sure the winner sits first in the list.
     */
    public static void reportBannerWin(long requestId, UnionBannerAd bannerAd) {
        try {
            // The log reads bannerAd.getAdInfo() as well as the cached entry. A null bannerAd or a
            // null adInfo throws here and is caught, so the flag is not changed and nothing is
            // sent.
            BLogger.d("UAD_BANNER_LOG", "banner bidding 竞胜上报 source:"
                    + BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source + " cpm:"
                    + BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().cpm + " unitId:"
                    + BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().unitId + " 第二banner source:"
                    + bannerAd.getAdInfo().source + " cpm:" + bannerAd.getAdInfo().cpm
                    + " unitId:" + bannerAd.getAdInfo().unitId);
            // The flag is set to wonFlag before the source is matched. It therefore stays set even
            // when no branch matches, for example with source "pdd", or when the adapter call
            // throws.
            BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().flag = BiddingCacheHelper.wonFlag;
            // Six sources are matched here. pdd has no win branch for banners.
            if ("gdt".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bannerAd);
            } else if ("tt".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bannerAd);
            } else if ("ks".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                KsUnionAdapter.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bannerAd);
            } else if ("ssp".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                BaiduSspAdManager.reportBiddingWin(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bannerAd);
            } else if ("vv".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                VivoAdLoader.reportBiddingWin(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bannerAd);
            } else if ("op".equals(BannerPreloader.biddingCache.get(requestId).get(0).getAdInfo().source)) {
                // The op source goes to OppoRewardVideoHelper for banners as well, the same helper
                // used for banner losses.
                OppoRewardVideoHelper.sendWinNotification(requestId, BannerPreloader.biddingCache.get(requestId).get(0), bannerAd);
            }
        } catch (Exception e) {
            // Because the flag is set before the adapter call, an exception logged here can leave
            // the entry marked as won with no win notification sent.
            BLogger.d("UAD_BANNER_LOG", "banner sendWinNotification Exception:" + e.getMessage());
        }
    }

    /**
     * Reports a bidding win for the first feed entry in AdCacheManager.feedCache under requestId.
     * feedAd is the other ad and is passed after the cached winner. Only gdt, tt, ks and ssp are
     * matched, the same four as in reportFeedLoss.
     */
    public static void reportFeedWin(long requestId, UnionFeedAd feedAd) {
        try {
            // feedAd and its adInfo are read for this log, so a null there aborts the method
            // before the flag is set.
            BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding竞胜上报source:" + AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().source
                    + " cpm:" + AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().cpm + " unitId:" + AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().unitId +
                    " 第二feedSource:" + feedAd.getAdInfo().source
                    + " cpm:" + feedAd.getAdInfo().cpm + " unitId:" + feedAd.getAdInfo().unitId);
            // The entry at index 0 is marked as won before dispatch, whether or not its source has
            // a branch below.
            AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().flag = BiddingCacheHelper.wonFlag;
            // Any other source, such as "vv" or "op", falls through all branches. The entry stays
            // flagged as won, but no notification is sent.
            if ("gdt".equals(AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, AdCacheManager.feedCache.get(requestId).get(0), feedAd);
            } else if ("tt".equals(AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(requestId, AdCacheManager.feedCache.get(requestId).get(0), feedAd);
            } else if ("ks".equals(AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().source)) {
                KsUnionAdapter.sendWinNotification(requestId, AdCacheManager.feedCache.get(requestId).get(0), feedAd);
            } else if ("ssp".equals(AdCacheManager.feedCache.get(requestId).get(0).getAdInfo().source)) {
                BaiduSspAdManager.reportBiddingWin(requestId, AdCacheManager.feedCache.get(requestId).get(0), feedAd);
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache2 sendWinNotification Exception:" + e.getMessage());
        }
    }


    /**
     * Reports a bidding win for the first entry in AdCacheManager.interBiddingCache under
     * requestId. interactionAd is the other ad and is passed after the cached winner. Six sources
     * are matched, so unlike reportInteractionLoss a cached pdd entry gets no win notification.
     */
    public static void reportInteractionWin(long requestId, UnionInteractionAd interactionAd) {
        try {
            // interactionAd is read for this log, so a null argument ends the method here, before
            // the flag is changed.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 竞胜上报source:" + AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source
                    + " cpm:" + AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().cpm + " unitId:" +
                    AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().unitId + " secondInteractionAd source:" + interactionAd.getAdInfo().source
                    + " cpm:" + interactionAd.getAdInfo().cpm + " unitId:" + interactionAd.getAdInfo().unitId);
            // The flag is set before dispatch, in the same order as the banner and feed win
            // methods.
            AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().flag = BiddingCacheHelper.wonFlag;
            // The source is read from the cache again on each comparison rather than once into a
            // local, so the cached list must stay unchanged during the call.
            if ("gdt".equals(AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, AdCacheManager.interBiddingCache.get(requestId).get(0), interactionAd);
            } else if ("tt".equals(AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(requestId, AdCacheManager.interBiddingCache.get(requestId).get(0), interactionAd);
            } else if ("ks".equals(AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                KsUnionAdapter.sendWinNotification(requestId, AdCacheManager.interBiddingCache.get(requestId).get(0), interactionAd);
            } else if ("ssp".equals(AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                BaiduSspAdManager.reportBiddingWin(requestId, AdCacheManager.interBiddingCache.get(requestId).get(0), interactionAd);
            } else if ("vv".equals(AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                VivoAdLoader.reportBiddingWin(requestId, AdCacheManager.interBiddingCache.get(requestId).get(0), interactionAd);
            } else if ("op".equals(AdCacheManager.interBiddingCache.get(requestId).get(0).getAdInfo().source)) {
                OppoRewardVideoHelper.sendWinNotification(requestId, AdCacheManager.interBiddingCache.get(requestId).get(0), interactionAd);

            }
        } catch (Exception e) {
            // The exception is logged under the interaction tag. The flag may already have been
            // set to wonFlag by then.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo winException:" + e.getMessage());
        }
    }

    /**
     * Reports a bidding win for the first entry in AdCacheManager.biddingVideoCache under
     * requestId. rewardVideoAd is the other ad and is passed after the cached winner. This is the
     * only win method that matches all seven sources, pdd included, and it writes no log line.
     */
    public static void reportRewardVideoWin(long requestId, UnionRewardVideoAd rewardVideoAd) {
        try {
            // This is the first statement, so a missing requestId or an empty list throws before
            // any flag is set. A later failure leaves the flag at wonFlag.
            AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().flag = BiddingCacheHelper.wonFlag;
            // With no log before dispatch, a source that matches no branch here leaves only the
            // flag change as a sign that the method ran.
            if ("gdt".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                GdtAdLoader.reportBiddingWin(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            } else if ("tt".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            } else if ("ks".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                KsUnionAdapter.sendWinNotification(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            } else if ("ssp".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                BaiduSspAdManager.reportBiddingWin(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            } else if ("vv".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                VivoAdLoader.reportBiddingWin(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            } else if ("op".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                OppoRewardVideoHelper.sendWinNotification(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            } else if ("pdd".equals(AdCacheManager.biddingVideoCache.get(requestId).get(0).getAdInfo().source)) {
                // PddRewardVideoAdapter is called for a win only here. The banner and interaction
                // win methods have no pdd branch.
                PddRewardVideoAdapter.notifyBiddingWin(requestId, AdCacheManager.biddingVideoCache.get(requestId).get(0), rewardVideoAd);
            }
        } catch (Exception e) {

        }

    }


}
