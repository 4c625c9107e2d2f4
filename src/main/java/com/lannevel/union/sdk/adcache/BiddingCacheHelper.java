/*
 * Inspects, prunes and prices the ads held in the shared static caches of AdCacheManager and
 * BannerPreloader, most of them maps from slot id to a list of ads. Most checks walk a slot's
 * list, report each expired ad through AdEventReporter, remove it, and answer whether any valid ad
 * remains; others only test whether a list is non-empty and leave expired ads in place. Price
 * lookups call the pruning checks first, then gather each source's head, sort with ComparatorSort
 * and parse the cpm string at index 0, so asking for a price also mutates the caches. Handler
 * methods stamp AdInfoModel.flag on the first N entries of a list, with N taken from the
 * AdxManager's server configuration. Scene slot ids are read from the AdxManager on every call,
 * and several checks return false at once when that id is negative.
 */
package com.lannevel.union.sdk.adcache;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.banner.BannerPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every lookup calls map.get(slotId) again instead of keeping a local, so each step sees whatever
 * list is stored at that moment; after the full-screen checks remove a slot's entry from the map,
 * a later get for that slot returns null.
 */
public final class BiddingCacheHelper {


    /**
     * These values are written into AdInfoModel.flag. 1 means the entry is inside the
     * server-configured cache window, 0 means it is outside, and 2 means a timed-bid entry that
     * has not yet been promoted.
     */
    public static int cachedFlag = 1;
    /**
     * These flag values are mutable statics, not constants: the handlers write whatever value a
     * field holds when they run, and handleBiddingCache compares against the current value of
     * timedBiddingFlag.
     */
    public static int uncachedFlag = 0;
    /**
     * 定时竞价缓存标识
     */
    public static int timedBiddingFlag = 2;
    /**
     * 竞价胜出标识: the entry won its bidding and was reported as the winner.
     */
    public static int wonFlag = 3;

    /**
     * 是否存在有效插屏缓存
     *
     * @return
     */
    public static boolean hasValidInteractionCache(long slotId) {
        // A missing, null or empty list returns false without touching anything, and a list
        // emptied by the purge stays in the map as an empty list.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.interactionCache.size() > 0) {
            if (AdCacheManager.interactionCache.containsKey(slotId) && AdCacheManager.interactionCache.get(slotId) != null && AdCacheManager.interactionCache.get(slotId).size() > 0) {
                // The walk runs from the last index down so that remove(i) only shifts entries
                // already visited; each expired ad is reported before it is dropped, and the
                // result is true if at least one entry survives.
                for (int i = AdCacheManager.interactionCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.interactionCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.interactionCache.get(slotId).get(i));
                        AdCacheManager.interactionCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
            }
        }
        return hasValidRewardAd;
    }

    /**
     * 是否存在竞价瀑布流全屏视频缓存
     *
     * @return
     */
    public static boolean hasValidBiddingFullScreen() {
        // A negative bidding slot id means no bidding scene is configured, so nothing is checked
        // or purged.
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if (biddingSlotId < 0) {
            return false;
        }
        if (AdCacheManager.fullScreenCache.size() > 0) {
            if (AdCacheManager.fullScreenCache.containsKey(biddingSlotId) && AdCacheManager.fullScreenCache.get(biddingSlotId) != null && AdCacheManager.fullScreenCache.get(biddingSlotId).size() > 0) {
                // Only the head entry is examined. When it has expired, only the head is reported,
                // but the slot's whole list is removed from the map: for [expired A, valid B] this
                // reports A, drops both and returns false.
                if (AdCacheManager.fullScreenCache.get(biddingSlotId).get(0).isValid()) {
                    BLogger.d("UAD_LOG", "竞价瀑布流存在缓存全屏视频");
                    return true;
                } else {
                    AdEventReporter.reportExpired(AdCacheManager.fullScreenCache.get(biddingSlotId).get(0));
                    AdCacheManager.fullScreenCache.remove(biddingSlotId);

                }
            }
        }
        return false;
    }

    /**
     * 是否存在有效的原生模板缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidNativeCache(long slotId) {
        // Same purge-and-report walk as the interaction check, applied to splashBiddingCache; true
        // when any entry of the slot's list is still valid after the expired ones are removed.
        boolean hasValidRewardAd = false;

        if (AdCacheManager.splashBiddingCache.size() > 0) {
            if (AdCacheManager.splashBiddingCache.containsKey(slotId) && AdCacheManager.splashBiddingCache.get(slotId) != null && AdCacheManager.splashBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheManager.splashBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.splashBiddingCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.splashBiddingCache.get(slotId).get(i));
                        AdCacheManager.splashBiddingCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
            }
        }


        return hasValidRewardAd;
    }

    /**
     * Presence test only: a non-empty biddingVideoCache list counts even if every entry has
     * expired, and nothing is purged. Any exception yields false.
     */
    private static boolean hasValidBiddingCache(long slotId) {
        try {
            if (AdCacheManager.biddingVideoCache.size() > 0) {
                if (AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId) != null && AdCacheManager.biddingVideoCache.get(slotId).size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 是否存在竞价瀑布流激励视频缓存
     *
     * @return
     */
    public static boolean hasValidBiddingRewardVideo() {
        // A negative bidding slot id returns false before the cache is looked at.
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if (biddingSlotId < 0) {
            return false;
        }
        boolean hasValidRewardAd = false;
        if (AdCacheManager.rewardCache.size() > 0) {
            if (AdCacheManager.rewardCache.containsKey(biddingSlotId) && AdCacheManager.rewardCache.get(biddingSlotId) != null && AdCacheManager.rewardCache.get(biddingSlotId).size() > 0) {
                // The head is captured before the purge so that, if every entry turns out to have
                // expired, one discard event can still be sent for it; in that case the old head
                // is reported both as expired and as discarded.
                UnionRewardVideoAd ad = AdCacheManager.rewardCache.get(biddingSlotId).get(0);
                for (int i = AdCacheManager.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.rewardCache.get(biddingSlotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.rewardCache.get(biddingSlotId).get(i));
                        AdCacheManager.rewardCache.get(biddingSlotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
                if (!hasValidRewardAd) {
                    AdEventReporter.reportDiscard(ad);
                }
            }
        }

        if (hasValidRewardAd) {
            BLogger.d("UAD_LOG", "竞价瀑布流存在缓存激励视频");
        }
        return hasValidRewardAd;
    }

    /**
     * 是否已经存在指定广告位缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidCachedAdsFor(long slotId) {
        // Purges expired splash waterfall entries for the slot, reporting each one, and answers
        // whether any entry remained valid; the map entry itself is kept even when the list
        // empties.
        boolean hasValid = false;
        if (AdCacheManager.splashWaterfallCache.size() > 0 && AdCacheManager.splashWaterfallCache.containsKey(slotId) && AdCacheManager.splashWaterfallCache.get(slotId) != null && AdCacheManager.splashWaterfallCache.get(slotId).size() > 0) {
            for (int i = AdCacheManager.splashWaterfallCache.get(slotId).size() - 1; i >= 0; i--) {
                if (AdCacheManager.splashWaterfallCache.get(slotId).get(i).isValid()) {
                    hasValid = true;
                } else {
                    AdEventReporter.reportExpired(AdCacheManager.splashWaterfallCache.get(slotId).get(i));
                    AdCacheManager.splashWaterfallCache.get(slotId).remove(i);
                }
            }


        }
        return hasValid;
    }

    /**
     * 获取服务端竞价广告cpm 和 场景的广告cpm 取出大的那条
     * 获取本地场景cpm
     *
     * @param slotId
     * @return
     */
    private static double getBestFullScreenCpm(long slotId) {
        List<UnionFullScreenVideoAd> sortList = new ArrayList<UnionFullScreenVideoAd>();
        // -1 is returned when neither full-screen source has a usable head, and also when anything
        // throws, including a cpm string that does not parse.
        double cpm = -1; //不存在有效缓存
        try {
            // hasValidFullScreenCache may delete the slot's list when its head has expired, so the
            // get(0) below runs only after it has returned true.
            if (BiddingCacheHelper.hasValidFullScreenCache(slotId)) {
                sortList.add(AdCacheManager.fullScreenCache.get(slotId).get(0));
            }
            //加入服务端竞价缓存
            if (BiddingCacheHelper.hasValidTimedFullScreen(slotId)) {
                sortList.add(AdCacheManager.timedFullScreenCache.get(slotId).get(0));
            }
            if (sortList.size() > 0) {
                // Index 0 after sorting with ComparatorSort is taken as the best candidate; with a
                // single candidate the sort leaves the list unchanged.
                Collections.sort(sortList, new ComparatorSort());
                BLogger.d("UAD_LOG", sortList.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息 source=" + sortList.get(0).getAdInfo().source + " cpm=" + sortList.get(0).getAdInfo().cpm + " unitId=" + sortList.get(0).getAdInfo().unitId);
                // cpm is stored on AdInfoModel as a string and parsed here; if parsing throws, the
                // catch leaves cpm at -1.
                cpm = Double.parseDouble(sortList.get(0).getAdInfo().cpm);
            }
        } catch (Exception e) {

        }
        return cpm;
    }

    public static void handleFeedBiddingCache(long slotId) {
        int new_Cache_size = 0;
        try {
            // Server-configured count N of leading entries to mark as cached. Example: N = 2 and
            // four feed entries give flags 1, 1, 0, 0 by list position.
            new_Cache_size = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            // The list is read before N is checked, so a slot with no feed list throws here, the
            // catch only logs, and no flag changes.
            int cache_size = AdCacheManager.feedCache.get(slotId).size();
            BLogger.d("UAD_FEED_LOG", "feedCache1 处理feed bid缓存，服务器下发bid缓存大小：" + new_Cache_size + " 实际bid大小：" + cache_size);
            // An N of zero or less leaves every existing flag as it was rather than clearing them.
            if (new_Cache_size <= 0) {
                return;
            }
            for (int i = 0; i < cache_size; i++) {
                if (i < new_Cache_size) {
                    AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag = cachedFlag;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记前N缓存位置：" + i + " cpm:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().unitId + " flag:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag);
                } else {
                    AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag = uncachedFlag;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记非缓存位置：" + i + " cpm:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().unitId + " flag:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache1 handleFeedBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 是否有场景全屏视频有效缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidFullScreenCache(long slotId) {
        // Head-only check, like the bidding full-screen one: an expired head is reported and the
        // slot's entire list is removed from the map, so a later get(slotId) returns null.
        if (AdCacheManager.fullScreenCache.size() > 0) {
            if (AdCacheManager.fullScreenCache.containsKey(slotId) && AdCacheManager.fullScreenCache.get(slotId) != null && AdCacheManager.fullScreenCache.get(slotId).size() > 0) {
                if (AdCacheManager.fullScreenCache.get(slotId).get(0).isValid()) {
                    return true;
                } else {
                    AdEventReporter.reportExpired(AdCacheManager.fullScreenCache.get(slotId).get(0));
                    AdCacheManager.fullScreenCache.remove(slotId);
                }
            }
        }
        return false;
    }

    /**
     * 是否存在其中一场景广告缓存
     *
     * @param slotId
     * @return
     */
    private static boolean hasRewardCacheForAnySlot(long slotId) {
        // Presence test across four rewardCache keys in a fixed order: the given slot, then the
        // highest, other and bidding slot ids. It stops at the first non-empty list and ignores
        // validity, so lists holding only expired ads still count. The highest slot id is looked
        // up in rewardCache here, not in highRewardCache.
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheManager.rewardCache.containsKey(slotId) && AdCacheManager.rewardCache.get(slotId) != null && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                return true;
            } else if (AdCacheManager.rewardCache.containsKey(highSlotId) && AdCacheManager.rewardCache.get(highSlotId) != null && AdCacheManager.rewardCache.get(highSlotId).size() > 0) {
                return true;
            } else if (AdCacheManager.rewardCache.containsKey(otherSlotId) && AdCacheManager.rewardCache.get(otherSlotId) != null && AdCacheManager.rewardCache.get(otherSlotId).size() > 0) {
                return true;
            } else if (AdCacheManager.rewardCache.containsKey(biddingSlotId) && AdCacheManager.rewardCache.get(biddingSlotId) != null && AdCacheManager.rewardCache.get(biddingSlotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 在多场景下，找到其中最高cpm的广告
     *
     * @return
     */
    public static AdInfoModel getBestRewardAdInfo(long slotId) {

        // Candidates are the heads of up to six sources: the slot's own reward list, the
        // high-price list, the bidding and other scene lists, and the timed and untimed server
        // bidding lists. The result is the AdInfoModel of the first entry after sorting, or null
        // when there is no candidate or anything throws.
        List<UnionRewardVideoAd> sortList = new ArrayList<UnionRewardVideoAd>();
        try {
            //加入本地广告位缓存
            if (AdCacheManager.rewardCache.get(slotId) != null && AdCacheManager.rewardCache.get(slotId).size() > 0 && AdCacheManager.rewardCache.get(slotId).get(0).isValid()) {
                sortList.add(AdCacheManager.rewardCache.get(slotId).get(0));
            }
            //加入高价缓存
            if (BiddingCacheHelper.hasValidHighRewardCache()) {
                long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                sortList.add(AdCacheManager.highRewardCache.get(highSlotId).get(0));
            }
            //加入竞价场景缓存
            if (BiddingCacheHelper.hasValidBiddingRewardVideo()) {
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                sortList.add(AdCacheManager.rewardCache.get(biddingSlotId).get(0));
            }
            //加入其它场景缓存
            if (BiddingCacheHelper.hasValidOtherSceneReward()) {
                long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                sortList.add(AdCacheManager.rewardCache.get(otherSlotId).get(0));
            }

            //加入服务端竞价缓存
            //加入定时的缓存
            if (AdCacheManager.timedBiddingCache.size() > 0 && AdCacheManager.timedBiddingCache.get(slotId) != null && AdCacheManager.timedBiddingCache.get(slotId).size() > 0 && AdCacheManager.timedBiddingCache.get(slotId).get(0).isValid()) {
                // Timed and untimed server bidding caches are separate lists keyed by the same
                // slot id; each one adds its own head when that head is valid.
                sortList.add(AdCacheManager.timedBiddingCache.get(slotId).get(0));
            }
            //非定时的缓存
            if (AdCacheManager.biddingVideoCache.size() > 0 && AdCacheManager.biddingVideoCache.get(slotId) != null && AdCacheManager.biddingVideoCache.get(slotId).size() > 0 && AdCacheManager.biddingVideoCache.get(slotId).get(0).isValid()) {
                sortList.add(AdCacheManager.biddingVideoCache.get(slotId).get(0));
            }


            if (sortList.size() > 0) {
                Collections.sort(sortList, new ComparatorSort());
                BLogger.d("UAD_LOG", sortList.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息 source=" + sortList.get(0).getAdInfo().source + " cpm=" + sortList.get(0).getAdInfo().cpm + " unitId=" + sortList.get(0).getAdInfo().unitId);
                return sortList.get(0).getAdInfo();
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 清理各缓存中过期的广告
     *
     * @param unionAdSlot
     */
    public static void checkIsReady(UnionAdSlot unionAdSlot) {
        // Cleanup with no return value: purges expired entries, reporting each, from the bidding,
        // other and highest scene lists in rewardCache and from both server bidding caches of the
        // given slot. Valid entries are never removed. An exception, for instance from a null
        // unionAdSlot, is logged and skips every step after the point where it was thrown.
        try {
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            //循环清理本地一瀑布流缓存
            if (AdCacheManager.rewardCache.size() > 0) {
                // A scene id that is negative or absent from the map simply fails containsKey, so
                // unconfigured scenes are skipped without error.
                if (AdCacheManager.rewardCache.containsKey(biddingSlotId) && AdCacheManager.rewardCache.get(biddingSlotId) != null && AdCacheManager.rewardCache.get(biddingSlotId).size() > 0) {
                    for (int i = AdCacheManager.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i--) {
                        if (!AdCacheManager.rewardCache.get(biddingSlotId).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheManager.rewardCache.get(biddingSlotId).get(i));
                            AdCacheManager.rewardCache.get(biddingSlotId).remove(i);
                        }
                    }
                }
            }
            //循环清理本地二瀑布流缓存
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (AdCacheManager.rewardCache.size() > 0) {
                if (AdCacheManager.rewardCache.containsKey(otherSlotId) && AdCacheManager.rewardCache.get(otherSlotId) != null && AdCacheManager.rewardCache.get(otherSlotId).size() > 0) {
                    for (int i = AdCacheManager.rewardCache.get(otherSlotId).size() - 1; i >= 0; i--) {
                        if (!AdCacheManager.rewardCache.get(otherSlotId).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheManager.rewardCache.get(otherSlotId).get(i));
                            AdCacheManager.rewardCache.get(otherSlotId).remove(i);
                        }
                    }
                }
            }

            //循环清理本地高cpm瀑布流缓存
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if (AdCacheManager.rewardCache.size() > 0) {
                if (AdCacheManager.rewardCache.containsKey(highSlotId) && AdCacheManager.rewardCache.get(highSlotId) != null && AdCacheManager.rewardCache.get(highSlotId).size() > 0) {
                    for (int i = AdCacheManager.rewardCache.get(highSlotId).size() - 1; i >= 0; i--) {
                        if (!AdCacheManager.rewardCache.get(highSlotId).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheManager.rewardCache.get(highSlotId).get(i));
                            AdCacheManager.rewardCache.get(highSlotId).remove(i);
                        }
                    }
                }
            }
            if (AdCacheManager.biddingVideoCache.size() > 0) {
                if (AdCacheManager.biddingVideoCache.containsKey(unionAdSlot.getSlotId()) && AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()) != null && AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).size() > 0) {
                    for (int i = AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (!AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).get(i));
                            AdCacheManager.biddingVideoCache.get(unionAdSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }
            //循环清理定时缓存 这里和上面的非定时的缓存其实是两个独立互不干扰的缓存 清理时候分别清理
            if (AdCacheManager.timedBiddingCache.size() > 0) {
                if (AdCacheManager.timedBiddingCache.containsKey(unionAdSlot.getSlotId()) && AdCacheManager.timedBiddingCache.get(unionAdSlot.getSlotId()) != null && AdCacheManager.timedBiddingCache.get(unionAdSlot.getSlotId()).size() > 0) {
                    for (int i = AdCacheManager.timedBiddingCache.get(unionAdSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (!AdCacheManager.timedBiddingCache.get(unionAdSlot.getSlotId()).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheManager.timedBiddingCache.get(unionAdSlot.getSlotId()).get(i));
                            AdCacheManager.timedBiddingCache.get(unionAdSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "checkIsReady error:" + e.getMessage());
        }
    }

    /**
     * 是否存在其他场景id的有效bidding缓存
     *
     * @return
     */
    public static boolean hasValidOtherSceneReward() {
        // Mirrors the bidding reward check for the other scene slot id: a negative id returns
        // false, expired entries are purged and reported, and a list in which nothing survives
        // gets one discard report for its old head.
        long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        if (slotId < 0) {
            return false;
        }
        boolean hasValidRewardAd = false;
        if (AdCacheManager.rewardCache.size() > 0) {
            if (AdCacheManager.rewardCache.containsKey(slotId) && AdCacheManager.rewardCache.get(slotId) != null && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                UnionRewardVideoAd ad = AdCacheManager.rewardCache.get(slotId).get(0);
                for (int i = AdCacheManager.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.rewardCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.rewardCache.get(slotId).get(i));
                        AdCacheManager.rewardCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
                if (!hasValidRewardAd) {
                    AdEventReporter.reportDiscard(ad);
                }
            }
        }

        if (hasValidRewardAd) {
            BLogger.d("UAD_LOG", "06场景瀑布流存在缓存激励视频");
        }
        return hasValidRewardAd;
    }

    /**
     * 是否存在缓存
     * 服务端实时竞价
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidBiddingOrTimed(long slotId) {
        // Both caches are always scanned, with no early return after the untimed one, so expired
        // entries in the timed list are purged too. Example: untimed [expired] and timed [valid]
        // leave the untimed list empty, the timed list unchanged, and return true.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.biddingVideoCache.size() > 0) {
            if (AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId) != null && AdCacheManager.biddingVideoCache.get(slotId).size() > 0) {
                AdCacheManager.biddingVideoCache.get(slotId).get(0);
                for (int i = AdCacheManager.biddingVideoCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.biddingVideoCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.biddingVideoCache.get(slotId).get(i));
                        AdCacheManager.biddingVideoCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }

                }
            }
        }

        if (AdCacheManager.timedBiddingCache.size() > 0) {
            if (AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId) != null && AdCacheManager.timedBiddingCache.get(slotId).size() > 0) {
                AdCacheManager.timedBiddingCache.get(slotId).get(0);
                for (int i = AdCacheManager.timedBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.timedBiddingCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.timedBiddingCache.get(slotId).get(i));
                        AdCacheManager.timedBiddingCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }

                }
            }
        }

        return hasValidRewardAd;
    }


    /**
     * 记录是否为高价值用户，并判断是否需要发起高价请求
     *
     * @param price
     */
    public static boolean checkHighValueUser(String price) {
        // A negative highest slot id means no high-price scene; return false before the stored
        // flag is read or written.
        long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (slotId < 0) {
            return false;
        }
        long hmpc = AdTool.getAdTool().getAdxManager().getHmpc();
        // The price is parsed with no catch here, so a null or non-numeric price throws to the
        // caller. hmpc is a long, so a price of 12.5 against an hmpc of 10 marks the device.
        if (Double.parseDouble(price) >= hmpc) {
            //此人是高价值人群
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }
        // The persisted flag is only ever set to true in this method, so once any price reaches
        // the threshold the device stays marked on later calls even with lower prices; the
        // in-memory highValueUser is refreshed from storage on every call.
        AdCacheManager.highValueUser = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false);
        BLogger.d("UAD_FIVE", "该设备是否是高价值设置 isHUser -->" + AdCacheManager.highValueUser);
        if (!AdCacheManager.highValueUser) {
            return false;
        }
        // A high-price request is still allowed with zero or one cached entry; only more than one
        // entry, in either the high-price reward cache or the high-price full-screen cache, blocks
        // it.
        if (AdCacheManager.highRewardCache.containsKey(slotId) && AdCacheManager.highRewardCache.get(slotId) != null
                && AdCacheManager.highRewardCache.get(slotId).size() > 1) {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return false;
        }
        if (AdCacheManager.highPriceFullScreenCache.containsKey(slotId) && AdCacheManager.highPriceFullScreenCache.get(slotId) != null
                && AdCacheManager.highPriceFullScreenCache.get(slotId).size() > 1) {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return false;
        }
        return true;

    }

    /**
     * 定时竞价全屏是否有效缓存
     *
     * @param slotId
     * @return
     */
    private static boolean hasValidTimedFullScreen(long slotId) {
        // Same head-only rule for timedFullScreenCache: an expired head is reported and then the
        // slot's whole list is removed from the map.
        if (AdCacheManager.timedFullScreenCache.size() > 0) {
            if (AdCacheManager.timedFullScreenCache.containsKey(slotId) && AdCacheManager.timedFullScreenCache.get(slotId) != null && AdCacheManager.timedFullScreenCache.get(slotId).size() > 0) {
                if (AdCacheManager.timedFullScreenCache.get(slotId).get(0).isValid()) {
                    return true;
                } else {
                    AdEventReporter.reportExpired(AdCacheManager.timedFullScreenCache.get(slotId).get(0));
                    AdCacheManager.timedFullScreenCache.remove(slotId);
                }
            }
        }
        return false;
    }

    /**
     * 是否存在有效插屏服务器瀑布流缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidInteractionBiddingCache(long slotId) {
        // Purge-and-report walk over interBiddingCache for the slot; true when at least one entry
        // survives.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.interBiddingCache.size() > 0) {
            if (AdCacheManager.interBiddingCache.containsKey(slotId) && AdCacheManager.interBiddingCache.get(slotId) != null && AdCacheManager.interBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheManager.interBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.interBiddingCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.interBiddingCache.get(slotId).get(i));
                        AdCacheManager.interBiddingCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
            }
        }

        return hasValidRewardAd;
    }

    /**
     * 是否存在bidding缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasBiddingCacheForBso(long slotId) {
        // Which server bidding cache counts depends on configuration: with a non-empty Bso list
        // the timed cache is consulted, otherwise the untimed one. Only non-emptiness is tested,
        // so expired entries still count, and a failing config lookup yields false.
        try {
            List<AdSetting.Data.As.Wf.Bso> bso_list = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (bso_list != null && bso_list.size() != 0) {
                //有服务端竞价配置数据 看定时缓存
                if (AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId) != null && AdCacheManager.timedBiddingCache.get(slotId).size() > 0) {
                    return true;
                }
            } else {
                //没有服务端竞价配置数据 看非定时缓存
                if (AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId) != null && AdCacheManager.biddingVideoCache.get(slotId).size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 获取服务端竞价广告cpm 和 场景的广告cpm 取出大的那条
     * 获取本地场景cpm
     *
     * @param slotId
     * @return
     */
    private static double getBestRewardCpm(long slotId) {
        // Returns the highest reward cpm across every scene, -2 when something was cached before
        // purging but nothing valid remains afterwards, and -1 when nothing was cached or an
        // exception was caught.
        List<UnionRewardVideoAd> sortList = new ArrayList<UnionRewardVideoAd>();
        double cpm = -1; //不存在有效缓存
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // 清理前是否存在任意缓存，若全部过期则返回-2
            boolean is_get_ecpm = false;
            // This snapshot is taken before any purge, and the else-if chain stops at the first
            // source that has entries. highRewardCache is tested as a whole map, so a high-price
            // list under any slot id sets the flag. Example: a single expired ad under slotId sets
            // the flag, is purged below, and the method returns -2.
            if (AdCacheManager.rewardCache.containsKey(slotId) && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                is_get_ecpm = true;
            } else if (AdCacheManager.highRewardCache.size() > 0) {
                is_get_ecpm = true;
            } else if (AdCacheManager.rewardCache.containsKey(biddingSlotId) && AdCacheManager.rewardCache.get(biddingSlotId).size() > 0) {
                is_get_ecpm = true;
            } else if (AdCacheManager.rewardCache.containsKey(otherSlotId) && AdCacheManager.rewardCache.get(otherSlotId).size() > 0) {
                is_get_ecpm = true;
            } else if (AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId).size() > 0) {
                is_get_ecpm = true;
            } else if (AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId).size() > 0) {
                is_get_ecpm = true;
            }
            //加入本地广告位缓存
            if (BiddingCacheHelper.hasValidRewardCache(slotId)) {
                sortList.add(AdCacheManager.rewardCache.get(slotId).get(0));
            }
            //加入高价缓存
            if (BiddingCacheHelper.hasValidHighRewardCache()) {
                sortList.add(AdCacheManager.highRewardCache.get(highSlotId).get(0));
            }
            //加入竞价场景缓存
            if (BiddingCacheHelper.hasValidBiddingRewardVideo()) {
                sortList.add(AdCacheManager.rewardCache.get(biddingSlotId).get(0));
            }
            //加入其它场景缓存
            if (BiddingCacheHelper.hasValidOtherSceneReward()) {
                sortList.add(AdCacheManager.rewardCache.get(otherSlotId).get(0));
            }

            //加入服务端竞价缓存
            //加入定时的缓存
            //非定时的缓存
            if (BiddingCacheHelper.hasValidBiddingOrTimed(slotId)) {

                // One hasValidBiddingOrTimed call has already purged both server bidding caches;
                // each is then added separately when something remains, because either list may be
                // empty while the other is not.
                if (AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId).size() > 0) {
                    sortList.add(AdCacheManager.timedBiddingCache.get(slotId).get(0));
                }
                if (AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId).size() > 0) {
                    sortList.add(AdCacheManager.biddingVideoCache.get(slotId).get(0));
                }

            }


            if (sortList.size() > 0) {
                Collections.sort(sortList, new ComparatorSort());
                BLogger.d("UAD_LOG", sortList.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息 source=" + sortList.get(0).getAdInfo().source + " cpm=" + sortList.get(0).getAdInfo().cpm + " unitId=" + sortList.get(0).getAdInfo().unitId);
                cpm = Double.parseDouble(sortList.get(0).getAdInfo().cpm);
            } else {
                if (is_get_ecpm) {
                    cpm = -2;
                }
            }
        } catch (Exception e) {

        }
        return cpm;
    }

    /**
     * 获取场景的最高cpm
     *
     * @param ecpmSlotId
     * @return
     */
    public static double getHighCpmRewardPrice(long ecpmSlotId) {
        // -1 comes back both when the feature switch is off and when no cache exists, so a caller
        // cannot tell the two apart from the value alone.
        double cpm = -1;
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmReward()) {
                return cpm;
            }
            //第一步先获得cpm最高的全屏视频价格
            cpm = getBestFullScreenCpm(ecpmSlotId);
            if (cpm < 0) {
                //如果没有全屏
                //第二步获取激励视频场景最高cpm
                cpm = getBestRewardCpm(ecpmSlotId);

            }

        } catch (Exception e) {

        }

        return cpm;
    }

    /**
     * Same first-N marking as the feed handler, applied to the interstitial bidding list with N
     * from getInterBiddingCacheSize; a missing list throws before any marking and is only logged.
     */
    public static void handleInterBiddingCache(long slotId) {
        int new_Cache_size = 0;
        try {
            new_Cache_size = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
            int cache_size = AdCacheManager.interBiddingCache.get(slotId).size();
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne 处理bidding缓存，服务器配置bidding缓存大小=" + new_Cache_size + " 实际插屏bidding缓存大小：" + cache_size);
            if (new_Cache_size <= 0) {
                return;
            }
            for (int i = 0; i < cache_size; i++) {
                if (i < new_Cache_size) {
                    AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().flag = cachedFlag;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：标记插屏bidding缓存位置pos:" + i + " cpm:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().flag);
                } else {
                    AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().flag = uncachedFlag;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：非标记插屏bidding缓存位置pos:" + i + " cpm:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + AdCacheManager.interBiddingCache.get(slotId).get(i).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_CP_LOG", "handleInterBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 是否没有其中一个场景id的缓存
     *
     * @return
     */
    private static boolean noValidRewardCache(long slotId) {
        // hasValid ends true only when every entry of the inspected list is invalid. Only the
        // first non-empty list is inspected, in the order slot, highest, other, bidding; later
        // lists are ignored. Example: a slot list of [expired] with a valid ad under the other id
        // still returns true. Nothing is purged, and false comes back when no list has entries.
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheManager.rewardCache.containsKey(slotId) && AdCacheManager.rewardCache.get(slotId) != null && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                //本地广告位缓存
                boolean hasValid = true;
                for (int i = AdCacheManager.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheManager.rewardCache.get(slotId).get(i).isValid()) {
                        hasValid = false;
                    }
                }
                return hasValid;
            } else if (AdCacheManager.rewardCache.containsKey(highSlotId) && AdCacheManager.rewardCache.get(highSlotId) != null && AdCacheManager.rewardCache.get(highSlotId).size() > 0) {
                //本地高cpm瀑布流缓存

                boolean hasValid = true;
                for (int i = AdCacheManager.rewardCache.get(highSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheManager.rewardCache.get(highSlotId).get(i).isValid()) {
                        hasValid = false;
                    }
                }
                return hasValid;
            } else if (AdCacheManager.rewardCache.containsKey(otherSlotId) && AdCacheManager.rewardCache.get(otherSlotId) != null && AdCacheManager.rewardCache.get(otherSlotId).size() > 0) {
                //本地二瀑布流缓存

                boolean hasValid = true;
                for (int i = AdCacheManager.rewardCache.get(otherSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheManager.rewardCache.get(otherSlotId).get(i).isValid()) {
                        hasValid = false;
                    }
                }
                return hasValid;
            } else if (AdCacheManager.rewardCache.containsKey(biddingSlotId) && AdCacheManager.rewardCache.get(biddingSlotId) != null && AdCacheManager.rewardCache.get(biddingSlotId).size() > 0) {
                //本地一瀑布流缓存

                boolean hasValid = true;
                for (int i = AdCacheManager.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheManager.rewardCache.get(biddingSlotId).get(i).isValid()) {
                        hasValid = false;

                    }
                }
                return hasValid;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 判断高cpm请求的一个偏移位置 如果存在高cpm缓存则取到缓存adinfo cpm的偏移
     *
     * @param slotId
     * @param so_list
     * @return
     */
    public static int getHighOffsetIndex(long slotId, List<AdSetting.Data.As.Wf.So> so_list) {
        // so_list.size() doubles as the "no position found" result. so_list must not be null,
        // because this size call sits outside the try.
        int highOffset = so_list.size(); //先取长度 然后找 找不到 则表示无缓存
        try {
            if (AdCacheManager.highRewardCache.size() > 0 && AdCacheManager.highRewardCache.containsKey(slotId) && AdCacheManager.highRewardCache.get(slotId) != null && AdCacheManager.highRewardCache.get(slotId).size() > 0) {
                //有高价缓存方式
                double cpm = Double.parseDouble(AdCacheManager.highRewardCache.get(slotId).get(0).getCpm());
                //bidding缓存出价可能更高
                try {
                    double cpm_ks = 0;
                    // When server bidding is switched on and the Bso-selected bidding cache is
                    // non-empty, the untimed head is preferred, falling back to the timed head;
                    // its cpm replaces the base only if it is larger. Failures in this block are
                    // swallowed and the base price is kept.
                    if (AdTool.getAdTool().getAdxManager().isBiddingJD() && BiddingCacheHelper.hasBiddingCacheForBso(slotId)) {
                        //以下是否有竞价缓存 有则更新cpm
                        if (BiddingCacheHelper.hasValidBiddingCache(slotId)) {
                            UnionRewardVideoAd unionRewardVideoAd = AdCacheManager.biddingVideoCache.get(slotId).get(0);
                            cpm_ks = Double.parseDouble(unionRewardVideoAd.getCpm());
                        } else if (BiddingCacheHelper.hasValidTimedBiddingCache(slotId)) {
                            //获取定时竞价缓存
                            UnionRewardVideoAd unionRewardVideoAd = AdCacheManager.timedBiddingCache.get(slotId).get(0);
                            cpm_ks = Double.parseDouble(unionRewardVideoAd.getCpm());
                        }
                    }

                    if (cpm_ks > cpm) {
                        cpm = cpm_ks;
                    }
                } catch (Exception e) {

                }

                // Finds the first position whose configured cpm does not exceed the cached price.
                // Example: so cpms 30, 20, 10 with a cached 22 give 1; a cached 35 gives 0; a
                // cached 5 matches nothing and the result stays 3.
                for (int i = 0; i < so_list.size(); i++) {
                    double so_cpm = Double.parseDouble(so_list.get(i).getCpm());
                    if (so_cpm <= cpm) {
                        BLogger.d("UAD_LOG", "highOffset=" + highOffset);
                        highOffset = i;
                        break;
                    }
                }
            } else if (AdCacheManager.highPriceFullScreenCache.size() > 0 && AdCacheManager.highPriceFullScreenCache.containsKey(slotId) && AdCacheManager.highPriceFullScreenCache.get(slotId) != null && AdCacheManager.highPriceFullScreenCache.get(slotId).size() > 0) {
                //存在场景缓存方式
                for (int i = 0; i < so_list.size(); i++) {
                    // This fallback runs only when the slot has no high-price reward list: the
                    // same search against the head of the high-price full-screen list, with no
                    // bidding boost, re-parsing that head's cpm on every pass.
                    double so_cpm = Double.parseDouble(so_list.get(i).getCpm());
                    double scene_cpm = Double.parseDouble(AdCacheManager.highPriceFullScreenCache.get(slotId).get(0).getCpm());
                    if (so_cpm <= scene_cpm) {
                        highOffset = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure in either search ends it here, and the value reached so far is
            // returned, normally so_list.size().
            BLogger.e("UAD_LOG", "getHighOffset error:" + e.getMessage());
        }

        BLogger.d("UAD_LOG", "highOffset -->" + highOffset);

        return highOffset;
    }

    /**
     * 是否存在有效高价缓存
     *
     * @return
     */
    public static boolean hasValidHighRewardCache() {
        // Works like the other scene checks but on highRewardCache under the highest slot id:
        // purge with reports, one discard report for the old head if nothing survived, and a debug
        // log when something did.
        long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (slotId < 0) {
            return false;
        }
        boolean hasValidRewardAd = false;
        if (AdCacheManager.highRewardCache.size() > 0) {
            if (AdCacheManager.highRewardCache.containsKey(slotId) && AdCacheManager.highRewardCache.get(slotId) != null && AdCacheManager.highRewardCache.get(slotId).size() > 0) {
                UnionRewardVideoAd ad = AdCacheManager.highRewardCache.get(slotId).get(0);
                for (int i = AdCacheManager.highRewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.highRewardCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.highRewardCache.get(slotId).get(i));
                        AdCacheManager.highRewardCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
                if (!hasValidRewardAd) {
                    AdEventReporter.reportDiscard(ad);
                }
            }
        }
        if (hasValidRewardAd) {
            BLogger.d("UAD_LOG", "高价瀑布流存在缓存激励视频");
        }
        return hasValidRewardAd;
    }


    /**
     * 指定场景的有效缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidRewardCache(long slotId) {
        // Purge-and-report on the given slot's reward list, with the same single discard report
        // for the captured head when every entry had expired. No slot id from configuration is
        // involved, so any key can be checked.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.rewardCache.size() > 0) {
            if (AdCacheManager.rewardCache.containsKey(slotId) && AdCacheManager.rewardCache.get(slotId) != null && AdCacheManager.rewardCache.get(slotId).size() > 0) {
                UnionRewardVideoAd ad = AdCacheManager.rewardCache.get(slotId).get(0);
                for (int i = AdCacheManager.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.rewardCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.rewardCache.get(slotId).get(i));
                        AdCacheManager.rewardCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;

                    }
                }
                if (!hasValidRewardAd) {
                    AdEventReporter.reportDiscard(ad);
                }
            }
        }

        return hasValidRewardAd;
    }
    /**
     * 指定场景的有效缓存
     *
     * @param unionAdSlot
     * @return  true 代表有缓存
     */
    public static boolean hasValidSlotCache(UnionAdSlot unionAdSlot) {
        // Slot-keyed purge on slotCache that sends no discard report. unionAdSlot is dereferenced
        // only when slotCache is non-empty, and nothing here catches a null at that point.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.slotCache.size() > 0) {
            if (AdCacheManager.slotCache.containsKey(unionAdSlot.getSlotId()) && AdCacheManager.slotCache.get(unionAdSlot.getSlotId()) != null && AdCacheManager.slotCache.get(unionAdSlot.getSlotId()).size() > 0) {
                for (int i = AdCacheManager.slotCache.get(unionAdSlot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.slotCache.get(unionAdSlot.getSlotId()).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.slotCache.get(unionAdSlot.getSlotId()).get(i));
                        AdCacheManager.slotCache.get(unionAdSlot.getSlotId()).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }
            }
        }

        return hasValidRewardAd;
    }

    /**
     * 是否存在广告缓存信息
     * true-表示已经存在缓存
     *
     * @param unitId
     * @return
     */
    public static boolean hasCachedAdForUnitId(String unitId) {
        // Scans every rewardCache list, expired entries included, for an ad with this unitId whose
        // own slot passes wfIsBf; the loop does not stop at the first match. A null unitId throws
        // on equals, which the catch logs, and the method returns false.
        boolean hasBuffRewardAd = false;
        try {


            if (AdCacheManager.rewardCache.size() > 0) {

                for (Map.Entry<Long, List<UnionRewardVideoAd>> entry : AdCacheManager.rewardCache.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            if (unitId.equals(entry.getValue().get(i).getAdInfo().unitId) && AdTool.getAdTool().getAdxManager().wfIsBf(entry.getValue().get(i).getAdInfo().slotId)) {
                                hasBuffRewardAd = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }

        if (hasBuffRewardAd) {
            BLogger.d("UAD_LOG", unitId + "广告位已经存在缓存");
        }


        return hasBuffRewardAd;
    }

    /**
     * 是否存在vivo多阶目标价瀑布流缓存
     *
     * @return
     */
    public static boolean hasValidMultiStageBidding() {
        // The cache is a single list, not keyed by slot; the other scene slot id only gates the
        // check, so a negative id returns false without purging. Otherwise it purges with reports
        // and sends one discard report for the old head when nothing survives.
        long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        if (slotId < 0) {
            return false;
        }
        boolean hasValidRewardAd = false;
        if (AdCacheManager.multiStageCache.size() > 0) {
            UnionRewardVideoAd ad = AdCacheManager.multiStageCache.get(0);
            for (int i = AdCacheManager.multiStageCache.size() - 1; i >= 0; i--) {
                if (!AdCacheManager.multiStageCache.get(i).isValid()) {
                    AdEventReporter.reportExpired(AdCacheManager.multiStageCache.get(i));
                    AdCacheManager.multiStageCache.remove(i);
                } else {
                    hasValidRewardAd = true;
                }
            }
            if (!hasValidRewardAd) {
                AdEventReporter.reportDiscard(ad);
            }
        }

        if (hasValidRewardAd) {
            BLogger.d("UAD_LOG", "vivo多阶目标价瀑布流缓存");
        }
        return hasValidRewardAd;
    }

    /**
     * 指定广告位是否存在有效缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidCacheEntries(long slotId) {
        // Purge-and-report on feedWaterfallCache for the slot; true when at least one entry stays
        // valid.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.feedWaterfallCache.size() > 0) {
            if (AdCacheManager.feedWaterfallCache.containsKey(slotId) && AdCacheManager.feedWaterfallCache.get(slotId) != null && AdCacheManager.feedWaterfallCache.get(slotId).size() > 0) {

                for (int i = AdCacheManager.feedWaterfallCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.feedWaterfallCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.feedWaterfallCache.get(slotId).get(i));
                        AdCacheManager.feedWaterfallCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;
                    }
                }

            }
        }

        return hasValidRewardAd;
    }

    /**
     * Presence test on timedBiddingCache: a non-empty list counts even when its entries have
     * expired, nothing is purged, and exceptions give false.
     */
    private static boolean hasValidTimedBiddingCache(long slotId) {
        try {
            if (AdCacheManager.timedBiddingCache.size() > 0) {
                if (AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId) != null && AdCacheManager.timedBiddingCache.get(slotId).size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 是否有效的FEED缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidFeedBiddingCache(long slotId) {
        // Purge-and-report on feedCache, the list whose first N entries handleFeedBiddingCache
        // flags; true when any entry stays valid.
        boolean hasValidRewardAd = false;
        if (AdCacheManager.feedCache.size() > 0) {
            if (AdCacheManager.feedCache.containsKey(slotId) && AdCacheManager.feedCache.get(slotId) != null && AdCacheManager.feedCache.get(slotId).size() > 0) {
                for (int i = AdCacheManager.feedCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.feedCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.feedCache.get(slotId).get(i));
                        AdCacheManager.feedCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;


                    }
                }
            }

        }
        return hasValidRewardAd;
    }


    /**
     * 竞价缓存是否全部过期
     *
     * @param slotId
     * @return
     */
    private static boolean allTimedBiddingInvalid(long slotId) {
        // Chooses the timed or untimed cache by the same Bso rule as hasBiddingCacheForBso, then
        // returns true only when that list is non-empty and every entry has expired. An empty or
        // missing list returns false, not true, and nothing is purged.
        try {
            List<AdSetting.Data.As.Wf.Bso> bso_list = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (bso_list != null && bso_list.size() != 0) {
                //有服务端竞价配置数据 看定时缓存
                if (AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId) != null && AdCacheManager.timedBiddingCache.get(slotId).size() > 0) {
                    boolean hasValid = true;
                    for (int i = AdCacheManager.timedBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheManager.timedBiddingCache.get(slotId).get(i).isValid()) {
                            hasValid = false;
                        }
                    }
                    return hasValid;
                }
            } else {
                //没有服务端竞价配置数据 看非定时缓存
                if (AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId) != null && AdCacheManager.biddingVideoCache.get(slotId).size() > 0) {
                    boolean hasValid = true;
                    for (int i = AdCacheManager.biddingVideoCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheManager.biddingVideoCache.get(slotId).get(i).isValid()) {
                            hasValid = false;
                        }
                    }
                    return hasValid;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    public static void handleBiddingCache(long slotId) {
        int new_Cache_size = 0;
        try {
            new_Cache_size = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            // The log line reads the list size before N is checked, so a slot with no untimed
            // bidding list throws here and nothing is marked.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + new_Cache_size + " 实际bidding缓存大小=" + AdCacheManager.biddingVideoCache.get(slotId).size());
            if (new_Cache_size <= 0) {
                return;
            }
            // size() is re-read on each pass, but the loop body never adds or removes entries, so
            // it stays constant throughout.
            for (int i = 0; i < AdCacheManager.biddingVideoCache.get(slotId).size(); i++) {
                if (i < new_Cache_size) {
                    // 此前被标记为定时竞价缓存的广告，上报一次定时竞价胜出
                    if (AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().flag == timedBiddingFlag) {
                        AdInfoModel adInfoModel = AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo();
                        try {
                            BLogger.d("UAD_BIDDING_CACHE_LOG", "biddingTimeWin：cpm=" + adInfoModel.cpm);
                            ReportHandler.onEvent("ad_bid_time_win", AdEventReporter.buildEventParams(adInfoModel));
                        } catch (Exception e) {

                        }
                    }
                    AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().flag = cachedFlag;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + i + " cpm=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    // Entries beyond N get uncachedFlag with no win event, even if they carried
                    // timedBiddingFlag.
                    AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().flag = uncachedFlag;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 是否存在有效的banner瀑布流缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidSecondaryCache(long slotId) {
        // Purge-and-report on the banner waterfall list held by BannerPreloader; true when any
        // entry remains valid.
        boolean hasValidRewardAd = false;
        if (BannerPreloader.waterfallCache.size() > 0) {
            if (BannerPreloader.waterfallCache.containsKey(slotId) && BannerPreloader.waterfallCache.get(slotId) != null && BannerPreloader.waterfallCache.get(slotId).size() > 0) {
                for (int i = BannerPreloader.waterfallCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!BannerPreloader.waterfallCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(BannerPreloader.waterfallCache.get(slotId).get(i));
                        BannerPreloader.waterfallCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;

                    }
                }
            }
        }
        return hasValidRewardAd;
    }

    /**
     * 获取打点用的缓存状态
     *
     * @param slotId
     * @return
     */
    public static String getCacheStateCode(long slotId) {
        // Codes are checked in order and the first match wins: "1" no cache, "2" all expired, "3"
        // untimed bid at or below the average, otherwise the empty string, which is also returned
        // on any exception. None of the helpers used here purge, so expired entries stay visible
        // to every step.
        try {
            //判断是否有bidding缓存或场景缓存
            if (!hasBiddingCacheForBso(slotId) && !hasRewardCacheForAnySlot(slotId)) {
                return "1"; //表示无缓存
            }
            //判断缓存是否全部过期
            if (allTimedBiddingInvalid(slotId) && noValidRewardCache(slotId)) {
                return "2";  //表示缓存已过期
            }
            //判断是否bidding金额
            if (hasBiddingCacheForBso(slotId) && !hasRewardCacheForAnySlot(slotId)) {
                List<AdSetting.Data.As.Wf.Bso> bso_list = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
                if (bso_list == null || bso_list.size() == 0) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // Example: a head cpm of 12 with an average of 15 gives "3"; an average of 0
                    // or less never does.
                    if (Double.parseDouble(AdCacheManager.biddingVideoCache.get(slotId).get(0).getCpm()) <= avgCpm && avgCpm > 0) {
                        return "3";  //表示低于平均cpm
                    }
                }
            }

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 是否存在 bidding banner缓存
     *
     * @param slotId
     * @return
     */
    public static boolean hasValidBannerBiddingCache(long slotId) {
        // Purge-and-report on BannerPreloader.biddingCache, the list that handleBannerBiddingCache
        // flags.
        boolean hasValidRewardAd = false;
        if (BannerPreloader.biddingCache.size() > 0) {
            if (BannerPreloader.biddingCache.containsKey(slotId) && BannerPreloader.biddingCache.get(slotId) != null && BannerPreloader.biddingCache.get(slotId).size() > 0) {
                for (int i = BannerPreloader.biddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!BannerPreloader.biddingCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(BannerPreloader.biddingCache.get(slotId).get(i));
                        BannerPreloader.biddingCache.get(slotId).remove(i);
                    } else {
                        hasValidRewardAd = true;

                    }
                }
            }
        }
        return hasValidRewardAd;
    }

    /**
     * 在多场景下，找到其中最高cpm的插屏广告价格
     *
     * @return
     */
    public static double getHighCpmInterstitialPrice(long slotId) {

        // -1 means the feature is off or nothing was cached; -2 means at least one expired entry
        // was purged and none remains valid; otherwise the result is the better head cpm of the
        // scene list and the bidding list.
        double cpm = -1;
        try {

            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmInsert()) {
                return cpm;
            }
            List<UnionInteractionAd> sortList = new ArrayList<UnionInteractionAd>();
            boolean has_cache = false;
            boolean is_get_ecpm = false;
            //加入场景
            if (AdCacheManager.interactionCache.size() > 0 && AdCacheManager.interactionCache.containsKey(slotId) && AdCacheManager.interactionCache.get(slotId) != null && AdCacheManager.interactionCache.get(slotId).size() > 0) {
                for (int i = AdCacheManager.interactionCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.interactionCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.interactionCache.get(slotId).get(i));
                        AdCacheManager.interactionCache.get(slotId).remove(i);
                        // Here -2 depends on an actual removal during this call, unlike the reward
                        // price lookup, which checks presence before purging.
                        is_get_ecpm = true;
                    } else {
                        has_cache = true;
                    }
                }
            }
            if (has_cache) {
                // After the purge every remaining entry is valid, so index 0 is a usable ad.
                sortList.add(AdCacheManager.interactionCache.get(slotId).get(0));
            }
            // has_cache is reset so that the bidding list adds its head only on its own result.
            has_cache = false;
            //加入bidding流缓存
            if (AdCacheManager.interBiddingCache.size() > 0 && AdCacheManager.interBiddingCache.containsKey(slotId) && AdCacheManager.interBiddingCache.get(slotId) != null && AdCacheManager.interBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheManager.interBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!AdCacheManager.interBiddingCache.get(slotId).get(i).isValid()) {
                        AdEventReporter.reportExpired(AdCacheManager.interBiddingCache.get(slotId).get(i));
                        AdCacheManager.interBiddingCache.get(slotId).remove(i);
                        is_get_ecpm = true;
                    } else {
                        has_cache = true;
                    }
                }
            }
            if (has_cache) {
                sortList.add(AdCacheManager.interBiddingCache.get(slotId).get(0));
            }

            if (sortList.size() > 0) {
                Collections.sort(sortList, new ComparatorSort());
                BLogger.d("UAD_LOG", sortList.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息 source=" + sortList.get(0).getAdInfo().source + " cpm=" + sortList.get(0).getAdInfo().cpm + " unitId=" + sortList.get(0).getAdInfo().unitId);
                cpm = Double.parseDouble(sortList.get(0).getAdInfo().cpm);
            } else {
                if (is_get_ecpm) {
                    cpm = -2;
                }
            }
        } catch (Exception e) {

        }
        return cpm;
    }

    /**
     * First-N marking for the banner bidding list, with N from getBannerBiddingCacheSize; same
     * rules as the feed and interstitial handlers, including no change when N is zero or less.
     */
    public static void handleBannerBiddingCache(long slotId) {
        int new_Cache_size = 0;
        try {
            new_Cache_size = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            int cache_size = BannerPreloader.biddingCache.get(slotId).size();
            BLogger.d("UAD_BANNER_LOG", "处理banner bidding缓存，服务器配置banner bidding缓存大小=" + new_Cache_size + " 实际Banner bidding缓存大小：" + cache_size);
            if (new_Cache_size <= 0) {
                return;
            }
            for (int i = 0; i < cache_size; i++) {
                if (i < new_Cache_size) {
                    BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag = cachedFlag;
                    BLogger.d("UAD_BANNER_LOG", "标记banner bidding缓存位置pos:" + i + " cpm:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag);
                } else {
                    BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag = uncachedFlag;
                    BLogger.d("UAD_BANNER_LOG", "非标记banner bidding缓存位置pos:" + i + " cpm:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag);

                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "handleBannerBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Marks the first N timed bidding entries with timedBiddingFlag rather than cachedFlag, with N
     * from getNewBiddingCacheSize, and gives the rest uncachedFlag. handleBiddingCache later
     * reports a win for any untimed-list entry that still carries this flag.
     */
    public static void handleTimedBiddingCache(long slotId) {
        int new_Cache_size = 0;
        try {
            new_Cache_size = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理定时bidding缓存，服务器配置bidding缓存大小=" + new_Cache_size + " 实际定时bidding缓存大小=" + AdCacheManager.timedBiddingCache.get(slotId).size());
            if (new_Cache_size <= 0) {
                return;
            }
            for (int i = 0; i < AdCacheManager.timedBiddingCache.get(slotId).size(); i++) {
                if (i < new_Cache_size) {
                    AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().flag = timedBiddingFlag;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + i + " cpm=" + AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().flag = uncachedFlag;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleNewBiddingCache error:" + e.getMessage());
        }
    }
}
