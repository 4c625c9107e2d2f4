package com.lannevel.union.sdk.adcache;

import static com.lannevel.union.sdk.adcache.AdCacheManager.fullScreenVideoCache;
import static com.lannevel.union.sdk.adcache.AdCacheManager.notifyRetryResult;
import static com.lannevel.union.sdk.adcache.AdCacheManager.retryCountMap;
import static com.lannevel.union.sdk.adcache.AdCacheManager.retryingMap;
import static com.lannevel.union.sdk.adcache.AdCacheManager.rewardVideoCache;
import static com.lannevel.union.sdk.adcache.AdCacheManager.wfListMap;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

//重试
final class AdCacheManager$18 implements Runnable {
    final /* synthetic */ AdCacheManager val$manager;
    final /* synthetic */ UnionAdSlot val$slot;
    final /* synthetic */ long val$slotKey;
    final /* synthetic */ int val$maxRetry;

    AdCacheManager$18(AdCacheManager manager, UnionAdSlot slot, long slotKey, int maxRetry) {
        val$manager = manager;
        val$slot = slot;
        val$slotKey = slotKey;
        val$maxRetry = maxRetry;
    }

    @Override
    public final void run() {
        //获取waterfall列表
        List<AdSetting.Data.As.Wf.So> wfList = AdTool.getAdTool().getAdxManager().getWfSoList(val$slot.getSlotId());
        // Retrying only makes sense with a waterfall whose first entry has a source id. A null,
        // empty or blank-headed list ends the run before any retry state is touched.
        if (wfList == null || wfList.size() == 0 || TextUtils.isEmpty(wfList.get(0).getSi())) {
            return;
        }
        //同一slotId同时只执行一次重试
        if (retryingMap.containsKey(val$slotKey) && retryingMap.get(val$slotKey) != null && retryingMap.get(val$slotKey)) {
            BLogger.d("UAD_WF_RETRY_LOG", "重试请求正在执行，return");
            return;
        }
        // The cap is inclusive. With maxRetry 3, attempts 1 to 3 run and the fourth call returns
        // here without changing the count.
        if (retryCountMap.containsKey(val$slotKey) && retryCountMap.get(val$slotKey) != null && retryCountMap.get(val$slotKey) >= val$maxRetry) {
            BLogger.d("UAD_WF_RETRY_LOG", "重试请求次数超过" + val$maxRetry + ", return");
            return;
        }
        //置标志为正在重试
        retryingMap.put(val$slotKey, true);

        // The count grows by one per attempt: absent becomes 1, then 1 becomes 2, and so on. It is
        // never reset here.
        if (!retryCountMap.containsKey(val$slotKey)) {
            retryCountMap.put(val$slotKey, 1);
        } else {
            retryCountMap.put(val$slotKey, retryCountMap.get(val$slotKey) + 1);
        }
        // The slot carries the current attempt number, so the load and its reports can tell
        // retries apart.
        val$slot.setRty_cn(retryCountMap.get(val$slotKey));
        // The waterfall is sorted before loading so the retry walks sources in the sorted order.
        WaterfallSorter.sortWf(val$slot.getSlotId(), wfList);
        BLogger.d("UAD_WF_RETRY_LOG", "重试 slotId=" + val$slot.getSlotId() + " 重试次数=" + retryCountMap.get(val$slotKey) + " wfList.size= " + wfListMap.get(val$slot.getSlotId()).size());

        // Both a reward and a full-screen listener are passed. Only the reward callbacks notify
        // retry waiters.
        AdCacheManager.loadRewardVideoAd(val$manager, val$slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The retrying flag is cleared first so a later run can retry even though this
                // attempt failed.
                retryingMap.put(val$slotKey, false);
                BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + val$slotKey + " 第" + retryCountMap.get(val$slotKey) + "次重试 缓存激励视频失败: " + message);
                AdEventReporter.clearSlot(val$slot);
                notifyRetryResult(val$manager, val$slot.getSlotId(), "-1");
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                try {
                    retryingMap.put(val$slotKey, false);
                    AdEventReporter.clearSlot(val$slot);
                    BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 重试 slotId=" + val$slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort() + " unitId=" + ad.getAdInfo().unitId);
                    // The cache list stays sorted by ComparatorSort after each insert. A new list
                    // holds a single ad, so it needs no sort.
                    if (rewardVideoCache.containsKey(val$slot.getSlotId())) {
                        rewardVideoCache.get(val$slot.getSlotId()).add(ad);
                        Collections.sort(rewardVideoCache.get(val$slot.getSlotId()), new ComparatorSort());
                    } else {
                        List<UnionRewardVideoAd> ads = new ArrayList<>();
                        ads.add(ad);
                        rewardVideoCache.put(val$slot.getSlotId(), ads);
                    }
                    BLogger.d("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试成功 瀑布流激励视频缓存广告位 " + val$slot.getSlotId() + " 缓存大小 " + rewardVideoCache.get(val$slot.getSlotId()).size());
                    // Waiters receive the ad's waterfall position on success; the error path sends
                    // "-1".
                    notifyRetryResult(val$manager, val$slot.getSlotId(), ad.getWfSort());
                } catch (Exception e) {
                    BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试 激励视频缓存异常: " + e.getMessage());
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A full-screen failure clears the flag but sends no retry notification.
                retryingMap.put(val$slotKey, false);
                BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试 缓存全屏视频失败: " + message);
                AdEventReporter.clearSlot(val$slot);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                try {
                    retryingMap.put(val$slotKey, false);
                    AdEventReporter.clearSlot(val$slot);
                    BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试 缓存全屏视频成功 cpm=" + ad.getCpm());
                    // Full-screen ads keep their own cache, ordered by FullComparatorSort.
                    if (fullScreenVideoCache.containsKey(val$slot.getSlotId())) {
                        fullScreenVideoCache.get(val$slot.getSlotId()).add(ad);
                        Collections.sort(fullScreenVideoCache.get(val$slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> ads = new ArrayList<>();
                        ads.add(ad);
                        fullScreenVideoCache.put(val$slot.getSlotId(), ads);
                    }
                    BLogger.d("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试 瀑布流全屏视频缓存广告位 " + val$slot.getSlotId() + " 缓存大小 " + fullScreenVideoCache.get(val$slot.getSlotId()).size());
                    BLogger.d("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试 wfSoList.size= " + wfList.size());
                } catch (Exception e) {
                    BLogger.e("UAD_WF_RETRY_LOG", "第" + retryCountMap.get(val$slotKey) + "次重试 全屏视频缓存异常: " + e.getMessage());
                }
            }
        });
    }
}
