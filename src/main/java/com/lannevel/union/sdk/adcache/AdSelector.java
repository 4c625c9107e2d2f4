/*
 * Picks the ad to show for a placement from in-memory ad caches held in static maps, and sends
 * bidding win and loss reports. The feed, banner, interstitial and splash methods each merge the
 * placement's bidding list with its waterfall list into a local copy and sort it with
 * ComparatorSort. The first element becomes the pick; the second element (or the first, if it is
 * alone) goes with the win report as the price reference. The reward-video method instead keeps a
 * persistent, sorted bidding list and weighs its head against a waterfall ad supplied by the
 * caller, or against an online average cpm. When the pick has wfSwitch "1", the head of the shared
 * waterfall list is removed, so these methods consume cache entries and are not read-only.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.BannerPreloader;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A holder of static methods only. The state they read and change lives in static maps of
 * AdCacheManager and BannerPreloader, plus average and lowest cpm values fetched from the ADX
 * manager.
 */
public final class AdSelector {

  /**
   * Returns the feed ad for placementId, or null when nothing is cached or the bidding head loses
   * to the online average. handleFeedBiddingCache must run before the bidding list is copied so
   * the merge sees its result. Exceptions in the main try are swallowed, and the fallback after it
   * still returns the merged head if the list was filled before the failure.
   */
  public static UnionFeedAd pollFeedAd(long placementId) {
    // A fresh local list. Sorting it never reorders the shared cache lists, because only their
    // element references are copied in.
    List<UnionFeedAd> cache = new ArrayList<>();
    try {
      cache.clear();
      if (BiddingCacheHelper.hasValidFeedBiddingCache(placementId)) {
        BiddingCacheHelper.handleFeedBiddingCache(placementId);
        cache.addAll(AdCacheManager.feedCache.get(placementId));
      }
      if (BiddingCacheHelper.hasValidCacheEntries(placementId)) {
        cache.addAll(AdCacheManager.feedWaterfallCache.get(placementId));
      }

      // After sorting, index 0 is the ad that will be returned, and its wfSwitch decides which
      // reporting path runs.
      Collections.sort(cache, new ComparatorSort());
      // This log reads both cache lists directly. If either has no entry for the placement, the
      // exception ends the try, and the fallback returns the head without sending any report.
      BLogger.d("UAD_FEED_LOG",
          "feedCache1 feed缓存size：" + cache.size() + " feedBid size:" + AdCacheManager.feedCache
              .get(placementId).size() + " feedWf size:" + AdCacheManager.feedWaterfallCache
              .get(placementId).size());
      for (int i = 0; i < cache.size(); i++) {
        BLogger.d("UAD_FEED_LOG",
            "feedCache1 feed缓存source:" + cache.get(i).getAdInfo().source + " cpm:" + cache.get(i)
                .getAdInfo().cpm + " unitId:" + cache.get(i).getAdInfo().unitId + " Wf_switch:"
                + cache.get(i).getAdInfo().wfSwitch + " flag:" + cache.get(i).getAdInfo().flag
                + " isValid:" + cache.get(i).isValid());
      }

      if (cache.size() > 0) {
        // The runner-up ad (if any) is passed along with the win report
        UnionFeedAd feedAd = cache.get(0);
        // Example: a sorted merge of [A, B, C] returns A and passes B with A's win report; a merge
        // of [A] alone passes A as its own reference.
        if (cache.size() >= 2) {
          feedAd = cache.get(1);
        }
        // Reporting only happens when the placement has bidding ads. With waterfall ads alone,
        // this block is skipped and the fallback returns the head with no report.
        if (AdCacheManager.feedCache.containsKey(placementId) && AdCacheManager.feedCache
            .get(placementId) != null && AdCacheManager.feedCache.get(placementId).size() > 0) {
          // With waterfall ads present, a win is reported for bidding entry 0 only when the top ad
          // has wfSwitch "2". Otherwise every bidding entry, index 0 included, gets a loss report
          // carrying its index i and the top ad.
          if (AdCacheManager.feedWaterfallCache.get(placementId).size() != 0) {
            for (int i = 0; i < AdCacheManager.feedCache.get(placementId).size(); i++) {
              if (i == 0 && "2".equals(cache.get(0).getAdInfo().wfSwitch)) {
                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，bid0竞胜上报");
                BidResultReporter.reportFeedWin(placementId, feedAd);
              } else {
                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，其他bid竞败上报  " + "wf0最大，其他bid竞败上报");
                BidResultReporter.reportFeedLoss(placementId, i, cache.get(0));
              }
            }
          } else {
            // Only bidding ads: compare the best bid with the online average cpm
            double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(placementId);
            // getCpm is parsed as a double, so a non-numeric value throws into the silent catch.
            // The bid must be strictly higher than a positive average: bid 12 against avg 10 wins,
            // while bid 12 against avg 0 and bid 10 against avg 10 both lose.
            if (Double.parseDouble(AdCacheManager.feedCache.get(placementId).get(0).getCpm())
                > avgCpm && avgCpm > 0) {
              for (int i = 0; i < AdCacheManager.feedCache.get(placementId).size(); i++) {
                if (i == 0) {
                  BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，bid0竞胜上报");
                  BidResultReporter.reportFeedWin(placementId, feedAd);
                } else {
                  BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，其他bid竞败上报");
                  BidResultReporter.reportFeedLoss(placementId, i,
                      AdCacheManager.feedCache.get(placementId).get(0));
                }
              }
            } else {
              BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，avg赢");
              for (int i = 0; i < AdCacheManager.feedCache.get(placementId).size(); i++) {
                BidResultReporter
                    .reportFeedLoss(placementId, i, AdCacheManager.feedCache.get(placementId).get(0));
              }
              // Losing to the average hands out nothing at all, even though the merged list holds
              // bidding ads.
              return null;
            }
          }
          // Only a pick with wfSwitch "1" removes the head of the shared waterfall list, so a
          // later poll does not see that entry again. The bidding list is not trimmed here.
          if ("1".equals(cache.get(0).getAdInfo().wfSwitch)
              && AdCacheManager.feedWaterfallCache.containsKey(placementId)
              && AdCacheManager.feedWaterfallCache.get(placementId) != null
              && AdCacheManager.feedWaterfallCache.get(placementId).size() > 0) {
            AdCacheManager.feedWaterfallCache.get(placementId).remove(0);
          }
          return cache.get(0);
        }
      }
    } catch (Exception e) {
    }
    // The fallback covers two cases the reporting block did not return from: no bidding ads, or an
    // exception before a return. It applies the same waterfall-head removal but sends no reports.
    if (cache.size() > 0) {
      if ("1".equals(cache.get(0).getAdInfo().wfSwitch) && AdCacheManager.feedWaterfallCache
          .containsKey(placementId)
          && AdCacheManager.feedWaterfallCache.get(placementId) != null && AdCacheManager.feedWaterfallCache
          .get(placementId).size() > 0) {
        AdCacheManager.feedWaterfallCache.get(placementId).remove(0);
      }
      return cache.get(0);
    }
    return null;
  }

  /**
   * The banner counterpart of the feed method, over BannerPreloader's biddingCache and
   * waterfallCache, with the same merge, reporting and removal rules. Merging and reporting sit in
   * separate try blocks. A failure while merging is swallowed and reporting still runs on whatever
   * was added. A failure while reporting is logged and ends in the fallback return.
   */
  public static UnionBannerAd pollBannerAd(long placementId) {
    List<UnionBannerAd> cache = new ArrayList<>();
    try {
      cache.clear();
      // handleBannerBiddingCache runs before the copy, so the merged list reflects whatever it
      // changed in the bidding list.
      if (BiddingCacheHelper.hasValidBannerBiddingCache(placementId)) {
        BiddingCacheHelper.handleBannerBiddingCache(placementId);
        cache.addAll(BannerPreloader.biddingCache.get(placementId));
        BLogger.e("UAD_BANNER_LOG",
            "banner bidding缓存 size:" + BannerPreloader.biddingCache.get(placementId).size());
      }
      if (BiddingCacheHelper.hasValidSecondaryCache(placementId)) {
        cache.addAll(BannerPreloader.waterfallCache.get(placementId));
        BLogger.e("UAD_BANNER_LOG",
            "banner 瀑布流缓存 size:" + BannerPreloader.waterfallCache.get(placementId).size());
      }

      Collections.sort(cache, new ComparatorSort());
      BLogger.e("UAD_BANNER_LOG", "遍历banner缓存size=" + cache.size());
      for (int i = 0; i < cache.size(); i++) {
        BLogger.e("UAD_BANNER_LOG",
            "遍历banner缓存 source:" + cache.get(i).getAdInfo().source + " unitId:" + cache.get(i)
                .getAdInfo().unitId + " cpm:" + cache.get(i).getAdInfo().cpm + " wf_switch:"
                + cache.get(i).getAdInfo().wfSwitch + " flag:" + cache.get(i).getAdInfo().flag
                + " isValid:" + cache.get(i).isValid());
      }
    } catch (Exception ex) {
    }
    try {
      if (cache.size() > 0) {
        // The reference ad for the win report: index 1 when there are at least two ads, otherwise
        // the winner itself.
        UnionBannerAd thridBannerAd = cache.get(0);
        if (cache.size() >= 2) {
          thridBannerAd = cache.get(1);
        }
        if (BannerPreloader.biddingCache.containsKey(placementId)
            && BannerPreloader.biddingCache.get(placementId) != null
            && BannerPreloader.biddingCache.get(placementId).size() > 0) {
          // When waterfall ads exist, bidding entry 0 is reported as winner only if the top ad
          // carries wfSwitch "2". Otherwise all bidding entries are reported lost against the top
          // ad.
          if (BannerPreloader.waterfallCache.get(placementId).size() != 0) {
            for (int i = 0; i < BannerPreloader.biddingCache.get(placementId).size(); i++) {
              if (i == 0 && "2".equals(cache.get(0).getAdInfo().wfSwitch)) {
                BidResultReporter.reportBannerWin(placementId, thridBannerAd);
              } else {
                BidResultReporter.reportBannerLoss(placementId, i, cache.get(0));
              }
            }
          } else {
            double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(placementId);
            // The bid must be strictly greater than the average, and the average must be positive.
            // With avgCpm 0, no bid can win, and every entry is reported lost.
            if (Double.parseDouble(BannerPreloader.biddingCache.get(placementId).get(0).getCpm())
                > avgCpm && avgCpm > 0) {
              BLogger.d("UAD_BANNER_LOG",
                  "InteractionAdCacheTwo bid跟avg比价成功cpm:" + BannerPreloader.biddingCache.get(placementId).get(0)
                      .getAdInfo().cpm + " Source:"
                      + BannerPreloader.biddingCache.get(placementId).get(0).getAdInfo().source
                      + " unitId:" + BannerPreloader.biddingCache.get(placementId).get(0).getAdInfo().unitId
                      + " avgCpm：" + avgCpm);
              for (int i = 0; i < BannerPreloader.biddingCache.get(placementId).size(); i++) {
                if (i == 0) {
                  BidResultReporter.reportBannerWin(placementId, thridBannerAd);
                } else {
                  BidResultReporter.reportBannerLoss(placementId, i, BannerPreloader.biddingCache.get(placementId).get(0));
                }
              }
            } else {
              BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo bid跟avg比价失败:" + BannerPreloader.biddingCache.get(placementId).get(0).getAdInfo().cpm + " Source:"
                  + BannerPreloader.biddingCache.get(placementId).get(0).getAdInfo().source + " unitId:" + BannerPreloader.biddingCache.get(placementId).get(0).getAdInfo().unitId
                  + " avgCpm：" + avgCpm);
              for (int i = 0; i < BannerPreloader.biddingCache.get(placementId).size(); i++) {
                BidResultReporter
                    .reportBannerLoss(placementId, i, BannerPreloader.biddingCache.get(placementId).get(0));
              }
              // Returning null here means no banner is shown, even though bidding ads were merged.
              return null;
            }
          }
          BLogger.d("UAD_BANNER_LOG",
              "getThridBidding banner最高cpm:" + cache.get(0).getAdInfo().cpm + " Source:"
                  + cache.get(0).getAdInfo().source);
          // The waterfall head is removed only when the pick's wfSwitch is "1". A bidding pick
          // leaves the waterfall list untouched.
          if ("1".equals(cache.get(0).getAdInfo().wfSwitch)
              && BannerPreloader.waterfallCache.containsKey(placementId)
              && BannerPreloader.waterfallCache.get(placementId) != null
              && BannerPreloader.waterfallCache.get(placementId).size() > 0) {
            BannerPreloader.waterfallCache.get(placementId).remove(0);
          }
          return cache.get(0);
        }
      }
    } catch (Exception e) {
      BLogger.e("UAD_BANNER_LOG", "getThridBiddingBannerAd error:" + e.getMessage());
    }
    // The same removal-and-return as the main path, used when no bidding ads exist or reporting
    // threw. No reports are sent from here.
    if (cache.size() > 0) {
      if ("1".equals(cache.get(0).getAdInfo().wfSwitch)
          && BannerPreloader.waterfallCache.containsKey(placementId)
          && BannerPreloader.waterfallCache.get(placementId) != null
          && BannerPreloader.waterfallCache.get(placementId).size() > 0) {
        BannerPreloader.waterfallCache.get(placementId).remove(0);
      }
      return cache.get(0);
    }
    return null;
  }


  /**
   * The interstitial counterpart of the banner method, using AdCacheManager's interBiddingCache as
   * the bidding list and interactionCache as the waterfall list. The two-phase try layout, the
   * average-cpm check when no waterfall ads exist and the head removal on a wfSwitch "1" pick all
   * work the same way.
   */
  public static UnionInteractionAd pollInteractionAd(long placementId) {
    List<UnionInteractionAd> cache = new ArrayList<>();
    try {
      cache.clear();
      if (BiddingCacheHelper.hasValidInteractionBiddingCache(placementId)) {
        // handleInterBiddingCache has to run before the copy so the merged list sees its result.
        BiddingCacheHelper.handleInterBiddingCache(placementId);
        cache.addAll(AdCacheManager.interBiddingCache.get(placementId));
        BLogger.e("UAD_BIDDING_LOG",
            "插屏bidding缓存 size:" + AdCacheManager.interBiddingCache.get(placementId).size());
      }

      if (BiddingCacheHelper.hasValidInteractionCache(placementId)) {
        cache.addAll(AdCacheManager.interactionCache.get(placementId));
        BLogger.e("UAD_BIDDING_LOG",
            "插屏瀑布流缓存 size:" + AdCacheManager.interactionCache.get(placementId).size());
      }
      Collections.sort(cache, new ComparatorSort());
      BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + cache.size());
      for (int i = 0; i < cache.size(); i++) {
        BLogger.e("UAD_BIDDING_LOG",
            "遍历插屏缓存 source:" + cache.get(i).getAdInfo().source + " unitId:" + cache.get(i).getAdInfo().unitId + " cpm:" + cache.get(i)
                .getAdInfo().cpm + " wf_switch:"
                + cache.get(i).getAdInfo().wfSwitch + " flag:" + cache.get(i).getAdInfo().flag
                + " isValid:" + cache.get(i).isValid());
      }
    } catch (Exception ex) {
    }
    try {
      if (cache.size() > 0) {
        // Example: a merge of [X, Y, Z] returns X and sends Y with X's win report; with [X] alone,
        // X is its own reference.
        UnionInteractionAd thridInteractionAd = cache.get(0);
        if (cache.size() >= 2) {
          thridInteractionAd = cache.get(1);
        }
        if (AdCacheManager.interBiddingCache.containsKey(placementId)
            && AdCacheManager.interBiddingCache.get(placementId) != null
            && AdCacheManager.interBiddingCache.get(placementId).size() > 0) {
          if (AdCacheManager.interactionCache.get(placementId).size() != 0) {
            for (int i = 0; i < AdCacheManager.interBiddingCache.get(placementId).size(); i++) {
              if (i == 0 && "2".equals(cache.get(0).getAdInfo().wfSwitch)) {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0竞胜...");
                BidResultReporter.reportInteractionWin(placementId, thridInteractionAd);
              } else {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0最大，其他bid竞败上报或wf0最大，其他bid竞败上报...");
                BidResultReporter.reportInteractionLoss(placementId, i, cache.get(0));
              }
            }
          } else {
            double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(placementId);
            // Example: a bidding head with cpm "8" against avgCpm 6.5 is reported as winner with
            // the runner-up. Against an average of 0 or 8, every entry is reported lost and null
            // is returned.
            if (Double.parseDouble(AdCacheManager.interBiddingCache.get(placementId).get(0).getCpm()) > avgCpm && avgCpm > 0) {
              BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid跟avg比价成功cpm:" + AdCacheManager.interBiddingCache.get(placementId).get(0).getAdInfo().cpm + " Source:"
                  + AdCacheManager.interBiddingCache.get(placementId).get(0).getAdInfo().source + " unitId:" + AdCacheManager.interBiddingCache.get(placementId).get(0).getAdInfo().unitId
                  + " avgCpm：" + avgCpm);
              for (int i = 0; i < AdCacheManager.interBiddingCache.get(placementId).size(); i++) {
                if (i == 0) {
                  BidResultReporter.reportInteractionWin(placementId, thridInteractionAd);
                } else {
                  BidResultReporter.reportInteractionLoss(placementId, i, AdCacheManager.interBiddingCache.get(placementId).get(0));
                }
              }
            } else {
              BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid跟avg比价失败:" + AdCacheManager.interBiddingCache.get(placementId).get(0).getAdInfo().cpm + " Source:"
                  + AdCacheManager.interBiddingCache.get(placementId).get(0).getAdInfo().source + " unitId:" + AdCacheManager.interBiddingCache.get(placementId).get(0).getAdInfo().unitId
                  + " avgCpm：" + avgCpm);
              for (int i = 0; i < AdCacheManager.interBiddingCache.get(placementId).size(); i++) {
                BidResultReporter.reportInteractionLoss(placementId, i, AdCacheManager.interBiddingCache.get(placementId).get(0));
              }
              return null;
            }
          }
          BLogger.d("UAD_CP_LOG",
              "InteractionAdCacheTwo getThridBidding 插屏最高cpm:" + cache.get(0).getAdInfo().cpm + " Source:" + cache.get(0).getAdInfo().source);
          if ("1".equals(cache.get(0).getAdInfo().wfSwitch)
              && AdCacheManager.interactionCache.containsKey(placementId)
              && AdCacheManager.interactionCache.get(placementId) != null
              && AdCacheManager.interactionCache.get(placementId).size() > 0) {
            AdCacheManager.interactionCache.get(placementId).remove(0);
          }
          // Returned only after the reports above have been sent. The interBiddingCache list
          // itself is not trimmed here.
          return cache.get(0);
        }
      }
    } catch (Exception e) {
      BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
    }
    // Reached when there are no bidding ads or the reporting step threw. It returns the merged
    // head without any report.
    if (cache.size() > 0) {
      if ("1".equals(cache.get(0).getAdInfo().wfSwitch) && AdCacheManager.interactionCache
          .containsKey(placementId)
          && AdCacheManager.interactionCache.get(placementId) != null && AdCacheManager.interactionCache
          .get(placementId).size() > 0) {
        AdCacheManager.interactionCache.get(placementId).remove(0);
      }
      return cache.get(0);
    }
    return null;
  }

  /**
   * Chooses between the caller's waterfall ad cacheVideoAd (which may be null) and the placement's
   * best bidding ad. It returns the bidding head when that wins, and cacheVideoAd otherwise,
   * including when no valid bidding or timed cache exists or any exception occurs. The returned
   * bidding ad is not removed from biddingVideoCache here.
   */
  public static UnionRewardVideoAd selectRewardVideoAd(long placementId, UnionRewardVideoAd cacheVideoAd) {
    try {
      if (BiddingCacheHelper.hasValidBiddingOrTimed(placementId)) {
        // Move newly arrived bidding ads into the merged, cpm-sorted cache
        if (AdCacheManager.timedBiddingCache.containsKey(placementId) && AdCacheManager.timedBiddingCache
            .get(placementId) != null && AdCacheManager.timedBiddingCache.get(placementId).size() > 0) {
          BLogger.e("UAD_BIDDING_LOG",
              "cacheBiddingVideoAdNew.size:" + AdCacheManager.timedBiddingCache.get(placementId).size());
          // The timed entries are copied before being appended or stored, because the timed list
          // is cleared below. Storing that same list object would empty the new cache entry as
          // well.
          List<UnionRewardVideoAd> cacheBiddingVideoAdNew = new ArrayList<>(
              AdCacheManager.timedBiddingCache.get(placementId));
          if (AdCacheManager.biddingVideoCache.containsKey(placementId) && AdCacheManager.biddingVideoCache
              .get(placementId) != null) {
            AdCacheManager.biddingVideoCache.get(placementId).addAll(cacheBiddingVideoAdNew);
          } else {
            AdCacheManager.biddingVideoCache.put(placementId, cacheBiddingVideoAdNew);
          }
          // The whole stored list is re-sorted after each append, so its head is the ad compared
          // below.
          Collections.sort(AdCacheManager.biddingVideoCache.get(placementId), new ComparatorSort());
          BLogger.e("UAD_BIDDING_LOG",
              "cacheBiddingVideo.size:" + AdCacheManager.biddingVideoCache.get(placementId).size());
          // Clearing the timed list means each timed ad moves over only once; a later call finds
          // the list empty and skips this block.
          AdCacheManager.timedBiddingCache.get(placementId).clear();
        }
        // Stays true unless the check for a missing floor price below rejects the bid.
        boolean thridBiddingFlag = true;

        // Index 0 of biddingVideoCache is read right after this call and must exist. If it does
        // not, the exception is logged and cacheVideoAd is returned.
        BiddingCacheHelper.handleBiddingCache(placementId);

        // The bidding head must be strictly above the waterfall ad's cpm to enter this branch. An
        // equal or lower bid goes to the else branch, where a non-null cacheVideoAd means the
        // bidding side always loses.
        if (cacheVideoAd != null && AdCacheManager.biddingVideoCache.get(placementId).get(0) != null
            && Double.parseDouble(
            AdCacheManager.biddingVideoCache.get(placementId).get(0).getCpm()) > Double
            .parseDouble(cacheVideoAd.getAdInfo().cpm)) {
          // bid starts as the waterfall ad's cpm and is the price later compared with the second
          // bidding ad.
          double bid = Double.parseDouble(cacheVideoAd.getAdInfo().cpm);
          if ("1".equals(cacheVideoAd.getCpm())) {
            // No floor price on the waterfall ad: the bid has to beat the lowest configured cpm
            int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(placementId);
            // Example: lowestCpm 5 with a bidding head of cpm 8 wins, and bid becomes 5. A
            // lowestCpm of 1 or less always loses, as does a head cpm of 5 or less against 5.
            if (lowestCpm > 1 && Double.parseDouble(AdCacheManager.biddingVideoCache.get(placementId).get(0).getCpm()) > lowestCpm) {
              BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + lowestCpm);
              thridBiddingFlag = true;
              bid = lowestCpm;
            } else {
              BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + lowestCpm);
              thridBiddingFlag = false;
            }
          }
          // The win report carries the higher of two references: the second bidding ad replaces
          // cacheVideoAd when it exists and its cpm exceeds bid. Example: bid 5 with a second bid
          // of 7 passes the second bidding ad; bid 5 with a second bid of 4 passes cacheVideoAd.
          UnionRewardVideoAd compareVideoAd = cacheVideoAd;
          if (AdCacheManager.biddingVideoCache.get(placementId).size() >= 2
              && bid < Double.parseDouble(AdCacheManager.biddingVideoCache.get(placementId).get(1).getAdInfo().cpm)) {
            compareVideoAd = AdCacheManager.biddingVideoCache.get(placementId).get(1);
          }
          if (thridBiddingFlag) {
            // Before reporting, the winning ad is marked as served from cache under this
            // placement. Reports are sent only when it has an AdInfo.
            if (AdCacheManager.biddingVideoCache.get(placementId).get(0).getAdInfo() != null) {
              AdCacheManager.biddingVideoCache.get(placementId).get(0).getAdInfo().fromCache = true;
              AdCacheManager.biddingVideoCache.get(placementId).get(0).getAdInfo().cacheKey = placementId;
              for (int i = 0; i < AdCacheManager.biddingVideoCache.get(placementId).size(); i++) {
                if (i == 0) {
                  BidResultReporter.reportRewardVideoWin(placementId, compareVideoAd);
                } else {
                  BidResultReporter.reportRewardVideoLoss(placementId, i, AdCacheManager.biddingVideoCache.get(placementId).get(0));
                }
              }
            }
            BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + AdCacheManager.biddingVideoCache.get(placementId).get(0).getCpm() + " 非竞价CPM=" + cacheVideoAd.getCpm());
            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");
            // wfSwitch "2" is set on the returned bidding ad. This is the same value the poll
            // methods check before reporting a bidding win.
            AdCacheManager.biddingVideoCache.get(placementId).get(0).getAdInfo().wfSwitch = "2";
            return AdCacheManager.biddingVideoCache.get(placementId).get(0);
          } else {
            BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
            // Every bidding entry, index 0 included, is reported lost against the waterfall ad,
            // and cacheVideoAd is returned after the try.
            for (int i = 0; i < AdCacheManager.biddingVideoCache.get(placementId).size(); i++) {
              BidResultReporter.reportRewardVideoLoss(placementId, i, cacheVideoAd);
            }
          }
        } else {
          // Reached when cacheVideoAd is null or the bidding head is not above it. avgCpm is
          // fetched in both cases but only matters when cacheVideoAd is null.
          double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(placementId);
          if (cacheVideoAd == null
              && AdCacheManager.biddingVideoCache.get(placementId).get(0) != null
              && Double.parseDouble(AdCacheManager.biddingVideoCache.get(placementId).get(0).getCpm()) > avgCpm
              && avgCpm > 0) {

            BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + avgCpm);
            for (int i = 0; i < AdCacheManager.biddingVideoCache.get(placementId).size(); i++) {
              if (i == 0) {
                // cacheVideoAd is null in this branch, so the win report is sent with a null
                // reference ad.
                BidResultReporter.reportRewardVideoWin(placementId, cacheVideoAd);
              } else {
                BidResultReporter.reportRewardVideoLoss(placementId, i, AdCacheManager.biddingVideoCache.get(placementId).get(0));
              }
            }
            BLogger.d("UAD_BIDDING_LOG",
                "第三方SDK竞价CPM=" + AdCacheManager.biddingVideoCache.get(placementId).get(0).getCpm() + " 线上平均cpm=" + avgCpm);
            AdCacheManager.biddingVideoCache.get(placementId).get(0).getAdInfo().wfSwitch = "2";
            return AdCacheManager.biddingVideoCache.get(placementId).get(0);
          } else {
            BLogger.d("UAD_BIDDING_LOG", cacheVideoAd == null ? "与线上通跑广告竞价失败" : "与瀑布流竞价失败");
            // All bidding entries lose, and cacheVideoAd, possibly null, is returned.
            for (int i = 0; i < AdCacheManager.biddingVideoCache.get(placementId).size(); i++) {
              BidResultReporter.reportRewardVideoLoss(placementId, i, cacheVideoAd);
            }
          }
        }
      }
    } catch (Exception ex) {
      BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + ex.getMessage());
    }
    return cacheVideoAd;
  }

  /**
   * Returns the splash ad for adspotId. When isCallbackSplash is true, it only sends win
   * notifications for the cached bidding ads and returns null. No handle step runs before the
   * bidding list is merged. Each report is routed by the bidding entry's AdInfo.source to that
   * network's adapter; an entry whose source matches no branch gets no report.
   */
  public static UnionSplashAd pollSplashAd(long adspotId, boolean isCallbackSplash) {
    List<UnionSplashAd> cache = new ArrayList<>();
    try {
      if (BiddingCacheHelper.hasValidNativeCache(adspotId)) {
        cache.addAll(AdCacheManager.splashBiddingCache.get(adspotId));
      }
      if (BiddingCacheHelper.hasValidCachedAdsFor(adspotId)) {
        cache.addAll(AdCacheManager.splashWaterfallCache.get(adspotId));
      }

      Collections.sort(cache, new ComparatorSort());
      BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存size=" + cache.size());
      for (int i = 0; i < cache.size(); i++) {
        BLogger.e("UAD_BIDDING_LOG",
            "遍历开屏缓存 source:" + cache.get(i).getAdInfo().source + " unitId:" + cache.get(i)
                .getAdInfo().unitId + " cpm:" + cache.get(i).getAdInfo().cpm + " wf_switch:"
                + cache.get(i).getAdInfo().wfSwitch);
      }
    } catch (Exception ex) {
    }
    try {
      // In normal mode the method reports, empties the bidding list, removes the waterfall head
      // when it applies and returns the top ad.
      if (!isCallbackSplash) {
        if (cache.size() > 0) {
          UnionSplashAd splashAd = cache.get(0);
          if (cache.size() >= 2) {
            splashAd = cache.get(1);
          }
          // This loop iterates the live bidding list. A missing entry for adspotId throws here,
          // and after the logged catch, the fallback returns the top ad without clearing or
          // waterfall removal.
          for (int i = 0; i < AdCacheManager.splashBiddingCache.get(adspotId).size(); i++) {

            // Only entry 0, and only when the top ad has wfSwitch "2", is passed first with the
            // runner-up second. Every other entry is passed second with the top ad first. Both
            // cases call the same adapter methods and differ only in argument order.
            if (i == 0 && "2".equals(cache.get(0).getAdInfo().wfSwitch)) {
              if ("gdt".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
                com.lannevel.union.sdk.adapter.GdtAdLoader.reportBiddingWin(adspotId,
                    AdCacheManager.splashBiddingCache.get(adspotId).get(i), splashAd);
              } else if ("tt".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
                com.lannevel.union.sdk.adapter.TtAdLoader.sendWinNotification(adspotId,
                    AdCacheManager.splashBiddingCache.get(adspotId).get(i), splashAd);
              } else if ("ks".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
                com.lannevel.union.sdk.adapter.KsUnionAdapter.sendWinNotification(adspotId,
                    AdCacheManager.splashBiddingCache.get(adspotId).get(i), splashAd);
              } else if ("ssp".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
                com.lannevel.union.sdk.adapter.BaiduSspAdManager.reportBiddingWin(adspotId,
                    AdCacheManager.splashBiddingCache.get(adspotId).get(i), splashAd);
              } else if ("vv".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
                com.lannevel.union.sdk.adapter.VivoAdLoader
                    .reportBiddingWin(adspotId, AdCacheManager.splashBiddingCache.get(adspotId).get(i), splashAd);
              } else if ("op".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
                com.lannevel.union.sdk.adapter.OppoRewardVideoHelper.sendWinNotification(adspotId,
                    AdCacheManager.splashBiddingCache.get(adspotId).get(i), splashAd);
              }
            } else if ("gdt".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.GdtAdLoader
                  .reportBiddingWin(adspotId, cache.get(0), AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            } else if ("tt".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.TtAdLoader.sendWinNotification(adspotId, cache.get(0),
                  AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            } else if ("ks".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.KsUnionAdapter.sendWinNotification(adspotId, cache.get(0),
                  AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            } else if ("ssp".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.BaiduSspAdManager.reportBiddingWin(adspotId, cache.get(0),
                  AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            } else if ("vv".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.VivoAdLoader.reportBiddingWin(adspotId, cache.get(0),
                  AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            } else if ("op".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.OppoRewardVideoHelper.sendWinNotification(adspotId, cache.get(0),
                  AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            } else if ("pdd".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
              com.lannevel.union.sdk.adapter.PddRewardVideoAdapter.notifyBiddingWin(adspotId, cache.get(0),
                  AdCacheManager.splashBiddingCache.get(adspotId).get(i));
            }
          }

          BLogger.d("UAD_BIDDING_LOG",
              "getThridBiddingSplashAd 开屏最高cpm:" + cache.get(0).getAdInfo().cpm + " Source:" + cache.get(0).getAdInfo().source);

          // The bidding list is cleared after reporting, so each splash bidding ad is reported
          // once and is never returned by a later poll.
          if (AdCacheManager.splashBiddingCache.containsKey(adspotId)) {
            AdCacheManager.splashBiddingCache.get(adspotId).clear();
          }
          // The waterfall head is removed only for a pick with wfSwitch "1", matching the other
          // poll methods.
          if ("1".equals(cache.get(0).getAdInfo().wfSwitch)
              && AdCacheManager.splashWaterfallCache.containsKey(adspotId)
              && AdCacheManager.splashWaterfallCache.get(adspotId) != null
              && AdCacheManager.splashWaterfallCache.get(adspotId).size() > 0) {
            AdCacheManager.splashWaterfallCache.get(adspotId).remove(0);
          }
          return cache.get(0);
        }
      } else {
        // Callback mode: only report results for the cached bidding ads, nothing is returned
        UnionSplashAd splashAd = cache.get(0);
        // The original cpm string is kept so the uplift below only affects the reports sent in
        // this block.
        String originalCpm = splashAd.getAdInfo().cpm;
        if (cache.size() == 1) {
          // A lone cached ad has its cpm raised by 30% for reporting only
          splashAd.getAdInfo().cpm = Double.parseDouble(splashAd.getAdInfo().cpm) * 1.3 + "";
        }
        // In this mode every bidding entry, index 0 included, goes second with splashAd first. The
        // bidding list is not cleared and the waterfall head is not removed.
        for (int i = 0; i < AdCacheManager.splashBiddingCache.get(adspotId).size(); i++) {
          if ("gdt".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.GdtAdLoader.reportBiddingWin(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          } else if ("tt".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.TtAdLoader.sendWinNotification(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          } else if ("ks".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.KsUnionAdapter.sendWinNotification(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          } else if ("ssp".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.BaiduSspAdManager.reportBiddingWin(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          } else if ("vv".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.VivoAdLoader.reportBiddingWin(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          } else if ("op".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.OppoRewardVideoHelper.sendWinNotification(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          } else if ("pdd".equals(AdCacheManager.splashBiddingCache.get(adspotId).get(i).getAdInfo().source)) {
            com.lannevel.union.sdk.adapter.PddRewardVideoAdapter.notifyBiddingWin(adspotId, splashAd,
                AdCacheManager.splashBiddingCache.get(adspotId).get(i));
          }
        }
        // The saved string is restored so the cached ad keeps its real cpm for later selection.
        splashAd.getAdInfo().cpm = originalCpm;

        BLogger.d("UAD_BIDDING_LOG",
            "getThridBiddingSplashAd 开屏最高cpm:" + cache.get(0).getAdInfo().cpm + " Source:" + cache
                .get(0)
                .getAdInfo().source + " isCallbackSplash:" + isCallbackSplash);
        return null;
      }
    } catch (Exception ex) {
      BLogger.e("UAD_BIDDING_LOG", "getThridBiddingSplashAd error:" + ex.getMessage());
    }
    // After an exception in normal mode, the top ad is still returned. Callback mode always ends
    // in null.
    if (cache.size() > 0 && !isCallbackSplash) {
      return cache.get(0);
    }
    return null;
  }
}
