/*
 * Static helpers that prune the shared per-slot ad lists held in AdCacheManager and
 * BannerPreloader. The clear methods walk one slot's list from the end and keep only entries whose
 * adInfo.flag equals a BiddingCacheHelper flag and that are still valid. The remove methods run
 * after an ad is used: they pick a queue from the ad's wfSwitch ("2", "3" or anything else) and
 * drop its head, and "2" hands off to clearUnmarkedRewardBidding. Every method catches its own
 * exceptions, so an absent or empty list ends the call without throwing to the caller.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.BannerPreloader;

/**
 * 广告缓存清理工具类
 */
public final class CacheCleaner {

    /**
     * 删除FeedCache中非缓存标记的广告
     * @param slotId 广告位ID
     */
    public static void clearUnmarkedFeedCache(long slotId) {
        // The guard short-circuits, so get(slotId).size() is only reached once the key exists and
        // its list is non-null; an empty list is left alone with nothing logged.
        try {
            //删除FeedCache中非预缓存标记的
            if(AdCacheManager.feedCache.containsKey(slotId) && AdCacheManager.feedCache.get(slotId) != null && AdCacheManager.feedCache.get(slotId).size()>0){
                // The loop runs from the end so remove(i) only shifts entries already visited.
                // Going forward over [A, B], both unmarked, i=0 removes A, B moves to index 0, the
                // loop then ends at i=1, and B is kept.
                for(int i=AdCacheManager.feedCache.get(slotId).size()-1;i>=0;i--){
                    // An entry is kept only if both tests pass. A matching flag with isValid()
                    // false still goes to the else branch and is removed.
                    if(BiddingCacheHelper.cachedFlag == AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag && AdCacheManager.feedCache.get(slotId).get(i).isValid()){
                        BLogger.d("UAD_FEED_LOG", "feedCache3 保留前N标记source：" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag + " unitId:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().unitId +" isValid:"+AdCacheManager.feedCache.get(slotId).get(i).isValid());
                    }else {
                        BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记source:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().flag + " unitId:" + AdCacheManager.feedCache.get(slotId).get(i).getAdInfo().unitId +" isValid:"+AdCacheManager.feedCache.get(slotId).get(i).isValid());
                        // remove is called with an int index, so it removes by position.
                        AdCacheManager.feedCache.get(slotId).remove(i);
                    }
                }
                // The list can end up empty here, but it stays in the map under slotId.
                BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记后bid队列大小:"+AdCacheManager.feedCache.get(slotId).size());
            }
        } catch (Exception e) {
            // Only the message is logged. Entries removed before the failure stay removed, and
            // later indices are not visited.
            BLogger.e("UAD_FEED_LOG", "feedCache3 removeNCacheBiddingFeedAd error:"+e.getMessage());
        }
    }

    /**
     * 删除banner bidding缓存中未标记的广告
     * @param slotId 广告位ID
     */
    public static void clearUnmarkedBannerCache(long slotId) {
        try {
            // This uses the same guard as the feed cleaner, applied to
            // BannerPreloader.biddingCache.
            if(BannerPreloader.biddingCache.containsKey(slotId) && BannerPreloader.biddingCache.get(slotId) != null && BannerPreloader.biddingCache.get(slotId).size() > 0){
                BLogger.d("UAD_BANNER_LOG", "banner bid size：" + BannerPreloader.biddingCache.get(slotId).size());
                for(int i=BannerPreloader.biddingCache.get(slotId).size()-1;i>=0;i--){
                    // This uses the same keep rule, cachedFlag plus isValid(), so the banner and
                    // feed caches share one marking flag.
                    if(BiddingCacheHelper.cachedFlag == BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag && BannerPreloader.biddingCache.get(slotId).get(i).isValid()){
                        BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 保留前N标记source：" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().source+ " cpm:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().cpm + " flag:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().flag + " unitID:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().unitId +" isValid:"+ BannerPreloader.biddingCache.get(slotId).get(i).isValid());
                    }else {
                        BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删除非标记source："+ BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().source+ " cpm:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().cpm + " unitID:" + BannerPreloader.biddingCache.get(slotId).get(i).getAdInfo().unitId +" isValid:"+ BannerPreloader.biddingCache.get(slotId).get(i).isValid());
                        // Removal by index is safe inside the descending loop.
                        BannerPreloader.biddingCache.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删掉未标记bidding广告位后,bid size="+BannerPreloader.biddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "bannerAdCacheThree removeNCacheBiddingBannerAd Exception:"+e.getMessage());
        }
    }

    /**
     * 删除newBiddingCache中未带定时bidding标记或已失效的广告
     */
    public static void clearUnmarkedNewBidding(long slotId) {
        // This cleaner differs from the others by keeping entries marked with timedBiddingFlag
        // instead of cachedFlag.
        try {
            if(AdCacheManager.timedBiddingCache.containsKey(slotId) && AdCacheManager.timedBiddingCache.get(slotId) != null && AdCacheManager.timedBiddingCache.get(slotId).size() > 0){
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + AdCacheManager.timedBiddingCache.get(slotId).size() + " 删掉没有标记的bidding广告位");
                for(int i=AdCacheManager.timedBiddingCache.get(slotId).size()-1;i>=0;i--){
                    // Kept entries are skipped with continue; removed entries are not logged one
                    // by one.
                    if(BiddingCacheHelper.timedBiddingFlag == AdCacheManager.timedBiddingCache.get(slotId).get(i).getAdInfo().flag && AdCacheManager.timedBiddingCache.get(slotId).get(i).isValid()){
                        continue;
                    }
                    AdCacheManager.timedBiddingCache.get(slotId).remove(i);
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + AdCacheManager.timedBiddingCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * 按竞价类型从对应队列中移除已使用的激励视频广告
     */
    public static void removeNewBiddingRewardAd(UnionRewardVideoAd unionRewardVideoAd,long slotId) {
        // Comparing as "2".equals(...) means a null wfSwitch falls through to the else branch.
        try {
            // A bid (wf_switch "2") is not removed by position: every entry that is unmarked or
            // invalid goes, the shown bid (marked won) with them.
            if ("2".equals(unionRewardVideoAd.getAdInfo().wfSwitch)){
                // This loop has no containsKey guard. Any exception here ends the call in the
                // empty catch, so clearUnmarkedRewardBidding is then skipped.
                for (int i = 0; i < AdCacheManager.biddingVideoCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->第三方bidding列表的 cpm=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.biddingVideoCache.get(slotId).get(i).getCacheTime() );
                }
                //第三方
                clearUnmarkedRewardBidding(slotId);
            } else if ("3".equals(unionRewardVideoAd.getAdInfo().wfSwitch)){
                // The "3" branch ignores slotId and drops the head of one shared
                // pendingRewardList. If that list is empty, the exception is swallowed.
                AdCacheManager.pendingRewardList.remove(0);
            } else {
                // The loops up to the removal only log and change nothing.
                if (AdCacheManager.rewardCache.containsKey(slotId)){
                    for (int i = 0; i < AdCacheManager.rewardCache.get(slotId).size(); i++) {
                        BLogger.e("UAD_LOG", slotId + "->瀑布流列表的 cpm=" + AdCacheManager.rewardCache.get(slotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.rewardCache.get(slotId).get(i).getCacheTime());
                    }
                }

                //竞价位
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                // biddingSlotId comes from the ADX manager, not from the ad or the parameter.
                if(AdCacheManager.rewardCache.containsKey(biddingSlotId) && AdCacheManager.rewardCache.get(biddingSlotId).size()>0){
                    for (int i = 0; i < AdCacheManager.rewardCache.get(biddingSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheManager.rewardCache.get(biddingSlotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.rewardCache.get(biddingSlotId).get(i).getCacheTime());
                    }
                }
                // The removed list is keyed by the ad's own adInfo.slotId, not by the slotId
                // parameter or biddingSlotId. Its head is taken as the used ad.
                AdCacheManager.rewardCache.get(unionRewardVideoAd.getAdInfo().slotId).remove(0);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 删除biddingVideoCache中未带缓存标记或已失效的广告
     */
    public static void clearUnmarkedRewardBidding(long slotId) {
        try {
            if(AdCacheManager.biddingVideoCache.containsKey(slotId) && AdCacheManager.biddingVideoCache.get(slotId) != null && AdCacheManager.biddingVideoCache.get(slotId).size() > 0){
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding请求,cacheBiddingVideoAd.size=" + AdCacheManager.biddingVideoCache.get(slotId).size() + "删掉没有标记的bidding广告位");
                for(int i=AdCacheManager.biddingVideoCache.get(slotId).size()-1;i>=0;i--){
                    if(BiddingCacheHelper.cachedFlag == AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().flag && AdCacheManager.biddingVideoCache.get(slotId).get(i).isValid()){
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "保留bidding缓存:cpm=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().cpm+ " unitId="+AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().unitId);
                    }else {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "比价结束，清除bidding缓存:cpm=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().cpm+ " unitId="+AdCacheManager.biddingVideoCache.get(slotId).get(i).getAdInfo().unitId);
                        AdCacheManager.biddingVideoCache.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG", "删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size=" + AdCacheManager.biddingVideoCache.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:"+e.getMessage());
        }
    }

    /**
     * 从全屏视频队列中移除已使用的广告
     */
    public static void removeFullScreenAdFromQueue(UnionFullScreenVideoAd unionFullScreenVideoAd,long slotId){
        // Every failure, including a missing list at the removal, is swallowed by the empty catch.
        try {
            // Logging runs before the removal. If slotId has no list, the logging is skipped.
            if (AdCacheManager.fullScreenCache.get(slotId) != null){
                for (int i = 0; i < AdCacheManager.fullScreenCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->瀑布流列表的 cpm=" + AdCacheManager.fullScreenCache.get(slotId).get(i).getCpm());
                }
            }
            // The bidding slot list is only logged here, never pruned.
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheManager.fullScreenCache.containsKey(biddingSlotId)){
                if (AdCacheManager.fullScreenCache.get(biddingSlotId).size()>0){
                    for (int i = 0; i < AdCacheManager.fullScreenCache.get(biddingSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheManager.fullScreenCache.get(biddingSlotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.fullScreenCache.get(biddingSlotId).get(i).getCacheTime());
                    }
                }
            }
            // As in removeNewBiddingRewardAd, the head is removed from the list of the ad's own
            // adInfo.slotId.
            AdCacheManager.fullScreenCache.get(unionFullScreenVideoAd.getAdInfo().slotId).remove(0);
        }catch (Exception ignored){}
    }

    /**
     * 从激励视频队列中移除已使用的广告
     */
    public static void removeRewardAdFromQueue(UnionRewardVideoAd unionRewardVideoAd,long slotId){
        try {
            // This uses the same three-way wfSwitch split as removeNewBiddingRewardAd; only the
            // else branch differs.
            if ("2".equals(unionRewardVideoAd.getAdInfo().wfSwitch)){
                for (int i = 0; i < AdCacheManager.biddingVideoCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->第三方bidding列表的 cpm=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.biddingVideoCache.get(slotId).get(i).getCacheTime() );
                }
                //第三方
                clearUnmarkedRewardBidding(slotId);
            } else if ("3".equals(unionRewardVideoAd.getAdInfo().wfSwitch)) {
                AdCacheManager.pendingRewardList.remove(0);
            } else {
                //竞价位
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                // There is no guard here. If biddingSlotId has no list, the exception lands in the
                // empty catch and nothing is removed.
                for (int i = 0; i < AdCacheManager.rewardCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheManager.rewardCache.get(biddingSlotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.rewardCache.get(biddingSlotId).get(i).getCacheTime());
                }
                // Unlike removeNewBiddingRewardAd, the else branch pops the head of the bidding
                // slot's list, not of the ad's own slot list.
                AdCacheManager.rewardCache.get(biddingSlotId).remove(0);
            }
        }catch (Exception ignored){}
    }

    /**
     * 从高价激励视频队列中移除已使用的广告
     */
    public static void removeRewardAdFromPriorityQueue(UnionRewardVideoAd unionRewardVideoAd,long slotId, long videoHighPrice){
        try {
            // The "2" and "3" branches match the other remove methods.
            if ("2".equals(unionRewardVideoAd.getAdInfo().wfSwitch)){
                for (int i = 0; i < AdCacheManager.biddingVideoCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG", slotId + "->第三方bidding列表的 cpm=" + AdCacheManager.biddingVideoCache.get(slotId).get(i).getCpm()+ " cacheTime="+AdCacheManager.biddingVideoCache.get(slotId).get(i).getCacheTime() );
                }
                //第三方
                clearUnmarkedRewardBidding(slotId);
            } else if ("3".equals(unionRewardVideoAd.getAdInfo().wfSwitch)) {
                AdCacheManager.pendingRewardList.remove(0);
            } else {
                // The high-price list is keyed by the price value videoHighPrice, not by a slot
                // id. A missing or empty list means nothing is removed.
                if (AdCacheManager.highRewardCache.containsKey(videoHighPrice) && AdCacheManager.highRewardCache.get(videoHighPrice).size()>0){
                    for (int i = 0; i < AdCacheManager.highRewardCache.get(videoHighPrice).size(); i++) {
                        BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm=" + AdCacheManager.highRewardCache.get(videoHighPrice).get(i).getCpm()+ " cacheTime="+AdCacheManager.highRewardCache.get(videoHighPrice).get(i).getCacheTime());
                    }
                    // Removal happens only inside the guard, after logging, and it drops the head
                    // entry.
                    AdCacheManager.highRewardCache.get(videoHighPrice).remove(0);
                }
            }
        }catch (Exception ignored){}
    }
}
