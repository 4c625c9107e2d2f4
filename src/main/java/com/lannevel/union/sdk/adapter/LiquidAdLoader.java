/*
 * Converts a UnionAdSlot into a LiquidAdSlot and requests reward video, feed or draw video ads
 * from AdTool's ADX manager, then wraps the results for the caller's listener. Each response takes
 * one of three routes: a failure or an empty result goes to the AdChainCallback, or to the
 * listener's onError when there is no usable chain; a non-empty payload other than "ownflow" hands
 * the request to the chain through loadSdkAd; otherwise the ad is wrapped and delivered. The
 * reward path also accepts a backup list and checks isExhausted before each hand-off. The feed and
 * draw paths hand off whenever a chain is present, and they send one request per ad count.
 */
package com.lannevel.union.sdk.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.DrawVideoAdHolder;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.waterfall.AdChainCallback;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Liquid SDK 的广告加载器
 */
public final class LiquidAdLoader {

    /**
     * 加载 激励视频 广告，如果右备份器，如果失败，会回调备份监听器
     */
    public static void loadRewardVideoAd3(final UnionAdSlot unionAdSlot, String source,
                                          final UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener,
                                          final AdChainCallback backupAdController,
                                          final boolean skipAdCount) {
        // A null slot fails at once with code -1; the chain is not consulted and no request is
        // sent.
        if (unionAdSlot == null) {
            if (unionRewardVideoAdListener != null) {
                unionRewardVideoAdListener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
            return;
        }
        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());
        // The builder takes slot id, orientation, app and web info and the plugin flag; the
        // setters below copy pricing, waterfall, retry and timing fields, so the request carries
        // everything the slot knows, plus the caller's source.
        final LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        liquidAdSlot.setCache_time(unionAdSlot.getCache_time());
        liquidAdSlot.setCpm(unionAdSlot.getCpm());
        liquidAdSlot.setRpm(unionAdSlot.getRpm());
        // The waterfall sort is sent as its decimal text, so 3 becomes "3".
        liquidAdSlot.setWf_sort("" + unionAdSlot.getWf_sort());
        liquidAdSlot.setValid_time(unionAdSlot.getValid_time());
        liquidAdSlot.setWf_switch(unionAdSlot.getWf_switch());
        liquidAdSlot.setSource(source);
        liquidAdSlot.setIs_fs(unionAdSlot.getIs_fs());
        liquidAdSlot.setIs_force(unionAdSlot.isIs_force());
        liquidAdSlot.setUnitId(unionAdSlot.getUnitId());
        liquidAdSlot.setRty_cn(unionAdSlot.getRty_cn());
        liquidAdSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        liquidAdSlot.setReq_count(unionAdSlot.getReq_count());
        // skipAdCount is passed through as the last argument, so the ADX manager sees the same
        // flag that decides local counting here.
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(liquidAdSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error is sent to the chain's loadNext with the same source while the chain
                // has entries left; otherwise the listener gets the original code and message
                // unchanged.
                if (backupAdController != null && !backupAdController.isExhausted()) {
                    backupAdController.loadNext(source);
                } else {
                    if (unionRewardVideoAdListener != null) {
                        unionRewardVideoAdListener.onError(code, message);
                    }
                }
                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd liquidRewardVideoAd) {
                // A null ad is handled like an error, but a listener without a usable chain
                // receives code -1.
                if (liquidRewardVideoAd == null) {
                    if (backupAdController != null && !backupAdController.isExhausted()) {
                        backupAdController.loadNext(source);
                    } else {
                        if (unionRewardVideoAdListener != null) {
                            unionRewardVideoAdListener.onError(-1, "请求Liquid激励视频广告无返回数据");
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }

                final List<String> adxBackupList = liquidRewardVideoAd.getAdxBackupList();
                final String payload = liquidRewardVideoAd.getPayload();
                liquidRewardVideoAd.getUuid();
                BLogger.d("UAD_LOG", "choose payload=" + (adxBackupList == null ? 0 : adxBackupList.size()));
                // A non-empty backup list takes precedence over the payload, which is not looked
                // at in this case. The chain receives the list with a wrapper that holds only the
                // slot id and view size, and then the ad's extra info. Without a usable chain the
                // listener gets -1.
                if (adxBackupList != null && adxBackupList.size() != 0) {
                    if (backupAdController != null && !backupAdController.isExhausted()) {
                        final AdInfoModel infoModel = new AdInfoModel(unionAdSlot.getSlotId(), "");
                        infoModel.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        infoModel.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper(liquidRewardVideoAd, infoModel);
                        backupAdController.onReward(adxBackupList, wrapper);
                        String extraInfo = liquidRewardVideoAd.getExtraInfo();
                        backupAdController.applyExtraInfo(extraInfo);
                        Log.d("UAD_LOG", "backupListener1:" + backupAdController.getClass().getName());
                    } else {
                        if (unionRewardVideoAdListener != null) {
                            unionRewardVideoAdListener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                        }
                    }
                    Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符4");
                    return;
                }

                // 无占位符或为 ownflow 时直接使用 Liquid 的广告
                if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                    final AdInfoModel infoModel = new AdInfoModel(unionAdSlot.getSlotId(), "");
                    infoModel.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    infoModel.expressViewHeight = unionAdSlot.getExpressViewHeight();

                    infoModel.cpm = unionAdSlot.getCpm();
                    infoModel.costPrice = unionAdSlot.getRpm();
                    infoModel.wfSwitch = unionAdSlot.getWf_switch();
                    infoModel.wfSort = unionAdSlot.getWf_sort();
                    infoModel.validTime = unionAdSlot.getValid_time();
                    infoModel.source = source;
                    // Latency runs from the slot's start fetch time to now; a fetch started at
                    // 1000 and answered at 1350 gives 350 ms.
                    infoModel.loadLatencyMs = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    infoModel.reqCount = unionAdSlot.getReq_count();
                    infoModel.retryCount = unionAdSlot.getRty_cn();
                    infoModel.forceWatch = unionAdSlot.isIs_force();
                    infoModel.isApp = liquidRewardVideoAd.isApp();
                    KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper(liquidRewardVideoAd, infoModel);
                    if (unionRewardVideoAdListener != null) {
                        unionRewardVideoAdListener.onLoad(wrapper);
                        // The reward count grows only when a listener actually received the
                        // wrapper and counting is not skipped.
                        if (!skipAdCount) {
                            UnionRewardAdCountUtils.addRewardAdCount();
                        }
                    }
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + wrapper.toString());
                    // onSuccess follows delivery, so the chain learns of success after the
                    // listener has the ad.
                    if (backupAdController != null) {
                        backupAdController.onSuccess();
                    }
                    return;
                }

                // Any other payload tells the chain which source to load next, together with the
                // ad's extra info; an exhausted or missing chain turns it into error -1 for the
                // listener.
                if (backupAdController != null && !backupAdController.isExhausted()) {
                    String extraInfo = liquidRewardVideoAd.getExtraInfo();
                    backupAdController.loadSdkAd(payload, extraInfo);
                } else {
                    if (unionRewardVideoAdListener != null) {
                        unionRewardVideoAdListener.onError(-1, "请求Liquid激励视频广告返回占位符1");
                    }
                }
                BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
                return;
            }
        }, skipAdCount);

    }

    /**
     * 加载 信息流 广告，如果右备份器，如果失败，会回调备份监听器
     */
    public static void loadFeedAd3(final UnionAdSlot unionAdSlot,
                                   final UnionFeedAd.UnionFeedAdListener unionFeedAdListener,
                                   final AdChainCallback backupAdController) {
        // A null slot fails at once with -1 and no request is made.
        if (unionAdSlot == null) {
            if (unionFeedAdListener != null) {
                unionFeedAdListener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
            return;
        }

        Log.d("UAD_LOG", "请求Liquid信息流广告 adCount = " + unionAdSlot.getAdCount());
        // Only slot id, app and web info and the plugin flag go into the feed request.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // Each iteration sends its own request with the same LiquidAdSlot and its own callback, so
        // an ad count of 2 can produce two separate onLoad or onError calls. A count of 0 or less
        // sends nothing, and the listener is never called.
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(liquidAdSlot, new LiquidFeedAd.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Unlike the reward path there is no exhaustion check: any present chain
                    // receives loadSdkAd with the fixed values "__sdk__tt" and "adx" rather than
                    // loadNext.
                    if (backupAdController != null) {
                        backupAdController.loadSdkAd("__sdk__tt", "adx");
                    } else {
                        if (unionFeedAdListener != null) {
                            unionFeedAdListener.onError(code, message);
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidFeedAd> list) {
                    // A null or empty list takes the same fixed hand-off as an error, or gives -1
                    // to a listener with no chain.
                    if (list == null || list.size() == 0) {
                        if (backupAdController != null) {
                            backupAdController.loadSdkAd("__sdk__tt", "adx");
                        } else {
                            if (unionFeedAdListener != null) {
                                unionFeedAdListener.onError(-1, "请求Liquid信息流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }
                    List<UnionFeedAd> content = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        LiquidFeedAd feedAd = list.get(i);
                        if (feedAd != null) {
                            final String payload = feedAd.getPayload();
                            feedAd.getUuid();
                            // In the feed path, any non-empty payload other than "ownflow"
                            // redirects. The first such item ends processing, and ads already
                            // collected from earlier items are never delivered.
                            if (!TextUtils.isEmpty(payload) && !"ownflow".equals(payload)) {
                                if (backupAdController != null) {
                                    String extraInfo = feedAd.getExtraInfo();
                                    backupAdController.loadSdkAd(payload, extraInfo);
                                } else {
                                    if (unionFeedAdListener != null) {
                                        unionFeedAdListener.onError(-1, "请求Liquid信息流广告返回占位符");
                                    }
                                }
                                Log.d("UAD_LOG", "请求Liquid信息流广告返回占位符");
                                return;
                            }

                            // Each delivered feed ad gets a fresh info model with slot id, view
                            // size, template and retry count.
                            AdInfoModel infoModel = new AdInfoModel(unionAdSlot.getSlotId(), "");
                            infoModel.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            infoModel.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            infoModel.template = unionAdSlot.getTemplate();
                            infoModel.retryCount = unionAdSlot.getRty_cn();
                            UnionFeedAdImpl adImpl = new UnionFeedAdImpl(list.get(i), infoModel);
                            // Wrappers are collected only when a listener exists, so with a null
                            // listener the loop just builds and logs them.
                            if (unionFeedAdListener != null) {
                                content.add(adImpl);
                            }
                            Log.d("UAD_LOG", "请求Liquid信息流广告成功 " + adImpl.toString());
                        }
                    }

                    // Delivery happens once, after the loop; if every item in a non-empty list was
                    // null, the listener receives an empty list.
                    if (unionFeedAdListener != null) {
                        unionFeedAdListener.onLoad(content);
                    }
                }
            });
        }
    }

    /**
     * 加载 Draw 广告，如果右备份器，如果失败，会回调备份监听器
     */
    public static void loadDrawVideoAd2(final UnionAdSlot adSlotInfo,
                                        final UnionDrawVideoAd.UnionDrawVideoAdListener unionDrawVideoAdListener,
                                        final AdChainCallback backupAdController) {
        // A null slot fails at once with -1 and no request is made.
        if (adSlotInfo == null) {
            if (unionDrawVideoAdListener != null) {
                unionDrawVideoAdListener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid视频流广告 adCount = " + adSlotInfo.getAdCount());

        // As in the feed path, the draw request carries only slot id, app and web info and the
        // plugin flag.
        final LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(adSlotInfo.getSlotId())
                .setAppInfo(adSlotInfo.getAppInfo())
                .setWebInfo(adSlotInfo.getWebInfo())
                .setPlugin(adSlotInfo.isPlugin())
                .build();

        // One request per ad count, each with its own callback, so the listener may be called once
        // per request; a count of 0 or less sends nothing.
        for (int i = 0; i < adSlotInfo.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(liquidAdSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Any present chain gets the fixed "__sdk__tt" and "adx" hand-off without an
                    // exhaustion check; only a missing chain passes the original code to the
                    // listener.
                    if (backupAdController != null) {
                        backupAdController.loadSdkAd("__sdk__tt", "adx");
                    } else {
                        if (unionDrawVideoAdListener != null) {
                            unionDrawVideoAdListener.onError(code, message);
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidDrawVideoAd> list) {
                    if (list == null || list.size() == 0) {
                        if (backupAdController != null) {
                            backupAdController.loadSdkAd("__sdk__tt", "adx");
                        } else {
                            if (unionDrawVideoAdListener != null) {
                                unionDrawVideoAdListener.onError(-1, "请求Liquid视频流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }
                    List<UnionDrawVideoAd> content = new ArrayList<>();
                    // Items are handled in order. Holders built before an item with a redirecting
                    // payload are dropped, because that item returns before delivery.
                    for (int i = 0; i < list.size(); i++) {
                        LiquidDrawVideoAd drawVideoAd = list.get(i);
                        if (drawVideoAd != null) {
                            final String payload = drawVideoAd.getPayload();
                            drawVideoAd.getUuid();

                            // As in the feed path, an "ownflow" payload is treated here like an
                            // empty one, so the Liquid ad is used directly.
                            if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                                AdInfoModel infoModel = new AdInfoModel(adSlotInfo.getSlotId(), "");
                                infoModel.expressViewWidth = adSlotInfo.getExpressViewWidth();
                                infoModel.expressViewHeight = adSlotInfo.getExpressViewHeight();
                                // Unlike the feed wrapper, the holder also keeps the whole slot
                                // beside the info model.
                                DrawVideoAdHolder holder = new DrawVideoAdHolder(list.get(i), infoModel, adSlotInfo);
                                if (unionDrawVideoAdListener != null) {
                                    content.add(holder);
                                }
                                Log.d("UAD_LOG", "请求Liquid视频流流广告成功 " + holder.toString());
                            } else {
                                // The chain receives this item's own payload and extra info, and
                                // only the first such item is handed off.
                                if (backupAdController != null) {
                                    String extraInfo = drawVideoAd.getExtraInfo();
                                    backupAdController.loadSdkAd(payload, extraInfo);
                                } else {
                                    if (unionDrawVideoAdListener != null) {
                                        unionDrawVideoAdListener.onError(-1, "请求Liquid视频流广告返回占位符");
                                    }
                                }
                                Log.d("UAD_LOG", "请求Liquid视频流广告返回占位符");
                                return;
                            }
                        }
                    }
                    // As in the feed path, a list of only null items reaches the listener as an
                    // empty list.
                    if (unionDrawVideoAdListener != null) {
                        unionDrawVideoAdListener.onLoad(content);
                    }
                }
            });
        }
    }
}
