/*
 * Initializes the HMS Ads SDK once and loads one reward video through it, reporting each outcome
 * to AdEventReporter. The static initialized flag links the two methods: loadRewardVideoAd fails
 * at once unless initSdk has already succeeded. A failed load goes to the AdChainCallback while it
 * is not exhausted, and to the listener otherwise. A successful load wraps the RewardAd for the
 * listener and then tells the chain it succeeded.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

/**
 * 华为的帮助类
 */
public final class HuaweiAdHelper {
    /**
     * Set only after HwAds.init returns without throwing, so a failed init leaves it false and a
     * later initSdk call tries again.
     */
    private static boolean initialized = false;

    /**
     * 初始化华为
     */
    public static void initSdk(final Context context, String unitId) {
        try {
            // A null or empty unitId skips init and reports nothing; once initialized, further
            // calls do nothing.
            if (!TextUtils.isEmpty(unitId) && !initialized) {
                HwAds.init(context);
                initialized = true;
                AdEventReporter.report("hw", 1, "");
                BLogger.d("UAD_LOG", "华为SDK初始化成功", true);
            }
        } catch (Exception e) {
            // Status 0 marks failure; a null exception message is sent as an empty string.
            AdEventReporter.report("hw", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "华为SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 加载华为 激励视频
     */
    public static void loadRewardVideoAd(final UnionAdSlot unionAdSlot,
                                         final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdChainCallback backupAdController, final String source, final boolean skipAdCount) {
        // A null slot or a missing init both fail at once with 60006, before any RewardAd is
        // built.
        if (unionAdSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求HW激励视频广告错误");
            }
            if (skipAdCount) {
                if (unionAdSlot != null) {
                    unionAdSlot.getSlotId();
                }
            } else {
                // The reported code tells the two cases apart: with the SDK initialized the slot
                // must be null, giving slot id 0 and code 60001; without init, for example, slot
                // 42 reports (42, "hw", 60006).
                AdEventReporter.report(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(), "hw", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求HW激励视频广告错误60006", true);
            return;
        }

        // One RewardAd is requested per call, so the slot's ad count is forced to 1.
        unionAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求HW激励视频广告 unitId=" + unionAdSlot.getUnitId(), !skipAdCount);
        AdEventReporter.report(unionAdSlot, "hw", skipAdCount);

        final RewardAd mRewardAd = new RewardAd(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getUnitId());
        mRewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // The listener hears the HMS error code only when there is no chain or the chain
                // is exhausted, so it never gets an error while a backup is still being tried.
                if (backupAdController != null && !backupAdController.isExhausted()) {
                    backupAdController.loadNext(source);
                } else {
                    if (listener != null) {
                        listener.onError(errorCode, "请求HW激励视频广告错误");
                    }
                }

                if (skipAdCount) {
                    final long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
                } else {
                    AdEventReporter.report(unionAdSlot.getSlotId(), "hw", AdEventReporter.EventTypeParams.AD_LOAD_FAIL, "");
                }
                BLogger.e("UAD_LOG", "请求HW激励视频广告错误" + errorCode, true);
            }

            @Override
            public void onRewardedLoaded() {
                // With a non-null listener, a loaded callback whose RewardAd is not loaded reports
                // 60006 and skips chain.onSuccess; with a null listener the else branch runs
                // whatever isLoaded returns.
                if (listener != null && !mRewardAd.isLoaded()) {
                    listener.onError(60006, "请求HW激励视频广告返回空");
                } else {
                    KsRewardVideoAdWrapper unionRewardVideoAd = new KsRewardVideoAdWrapper(mRewardAd, unionAdSlot);
                    if (listener != null) {
                        listener.onLoad(unionRewardVideoAd);
                        //增加激励视频广告拉取成功次数
                        if (!skipAdCount) {
                            // The count grows only when a listener received the ad and counting is
                            // not skipped.
                            UnionRewardAdCountUtils.addRewardAdCount();
                        }
                    }
                    if (skipAdCount) {
                        final long slotId = unionAdSlot == null ? 0 : unionAdSlot.getSlotId();
                    } else {
                        AdEventReporter.report(unionAdSlot.getSlotId(), "hw", AdEventReporter.EventTypeParams.AD_LOAD_SUCC, "");
                    }
                    BLogger.d("UAD_LOG", "请求HW激励视频广告成功 " + unionRewardVideoAd.toString());
                    // The chain is told of success only after the listener and the report have
                    // run.
                    if (backupAdController != null) {
                        backupAdController.onSuccess();
                    }
                }
            }
        });

    }
}
