package com.lannevel.adx.sdk.ad;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.adx.sdk.render.DrawVideoAdImpl;
import com.lannevel.adx.sdk.render.FeedAdImpl;
import com.lannevel.adx.sdk.render.RewardVideoAdImpl;
import com.lannevel.adx.sdk.render.SplashAdImpl;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad exchange's requests: its ads (POST /adx/ad with the slot; the answer's bids become the ads), its config
 * (POST /adx/config; stored as the preference liquid_ad_config) and app controls (POST /adx/control). Answers and
 * errors reach the listeners on the main thread.
 */
public class AdLoader {
    private static final String TAG = "LAD_UAD";
    /** Marks requests as the host's test traffic. */
    public static boolean devMode = false;

    private interface BidsListener {
        void onBids(List<AdItem.Bid> bids);

        void onError(int code, String msg);
    }

    private static JSONObject device() throws Exception {
        Context context = AdTool.getAdTool().getContext();
        return new JSONObject().put("pkg", GlobalConfig.getPackName(context))
                .put("device_id", AdTool.getAdTool().getDeviceId())
                .put("version", LiquidAdManagerImpl.getInstance().getVersionName())
                .put("dev", devMode);
    }

    private static void requestAds(final LiquidAdSlot slot, String type, int count, long waitTime,
                                   final BidsListener listener) {
        try {
            JSONObject body = device().put("slot_id", slot.getSlotId()).put("ad_type", type).put("count", count)
                    .put("wait_time", waitTime).put("orientation", slot.getOrientation())
                    .put("app_info", slot.getAppInfo()).put("web_info", slot.getWebInfo())
                    .put("source", slot.getSource()).put("unit_id", slot.getUnitId()).put("cpm", slot.getCpm())
                    .put("wf_sort", slot.getWf_sort()).put("wf_switch", slot.getWf_switch())
                    .put("user", LiquidAdManagerImpl.getInstance().getUserInfo().toString());
            HttpHelper.getInstance().post("/adx/ad", body.toString()).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("code") != 1) {
                            fail(slot, listener, json.optInt("code"), json.optString("msg"));
                            return;
                        }
                        List<AdItem.Bid> bids = AdItem.fromJson(json).getBids();
                        if (bids.isEmpty()) fail(slot, listener, 60008, "no ad");
                        else listener.onBids(bids);
                    } catch (Exception e) {
                        fail(slot, listener, 60002, String.valueOf(e.getMessage()));
                    }
                }

                @Override
                public void OnFailed(int code, String msg) {
                    fail(slot, listener, code, msg);
                }
            });
        } catch (Exception e) {
            fail(slot, listener, 60002, String.valueOf(e.getMessage()));
        }
    }

    private static void fail(LiquidAdSlot slot, BidsListener listener, int code, String msg) {
        LiquidAdTracker.error(slot.getSlotId(), code, msg);
        listener.onError(code, msg);
    }

    /** One splash ad that shows for the slot's wait time (ms). */
    public static void loadSplashAd(LiquidAdSlot slot, AdConfig config, final LiquidSplashAd.SplashAdListener listener,
                                    long waitTime) {
        requestAds(slot, "splash", 1, waitTime, new BidsListener() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                if (listener != null) listener.onLoad(new SplashAdImpl(bids.get(0)));
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    public static void loadFeedAd(LiquidAdSlot slot, AdConfig config, final LiquidFeedAd.FeedAdListener listener) {
        requestAds(slot, "feed", 1, 0, new BidsListener() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                List<LiquidFeedAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : bids) ads.add(new FeedAdImpl(bid));
                if (listener != null) listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    public static void loadRewardVideoAd(LiquidAdSlot slot, AdConfig config,
                                         final LiquidRewardVideoAd.RewardVideoAdListener listener, boolean isVertical) {
        requestAds(slot, "reward", 1, 0, new BidsListener() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                if (listener != null) listener.onLoad(new RewardVideoAdImpl(bids.get(0)));
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    public static void loadDrawVideoAd(LiquidAdSlot slot, AdConfig config,
                                       final LiquidDrawVideoAd.DrawVideoAdListener listener) {
        requestAds(slot, "draw", 1, 0, new BidsListener() {
            @Override
            public void onBids(List<AdItem.Bid> bids) {
                List<LiquidDrawVideoAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : bids) ads.add(new DrawVideoAdImpl(bid));
                if (listener != null) listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    /**
     * Sends the app and device to the exchange and stores the config it answers (marking it as the exchange's with
     * the preference ad_config_callback). applyNow: the manager reads the new config from its next getter on, else
     * from its next parse.
     */
    public static void uploadConfig(final ConfigBackListener listener, final boolean applyNow) {
        final Context context = AdTool.getAdTool().getContext();
        try {
            HttpHelper.getInstance().post("/adx/config", device().toString()).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String response) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                    } catch (Exception e) {
                        json = new JSONObject();
                    }
                    JSONObject data = json.optJSONObject("data");
                    boolean ok = json.optInt("code") == 1 && data != null && context != null;
                    if (ok) {
                        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(context);
                        prefs.putString("liquid_ad_config", data.toString());
                        prefs.putString("ad_config_callback", "true");
                        if (applyNow) LiquidAdManagerImpl.getInstance().adConfig = null;
                    }
                    BLogger.d(TAG, "uploadConfig " + ok);
                    if (listener != null) listener.onConfigBack(ok);
                }

                @Override
                public void OnFailed(int code, String msg) {
                    BLogger.e(TAG, "uploadConfig " + code + " " + msg);
                    if (listener != null) listener.onConfigBack(false);
                }
            });
        } catch (Exception e) {
            if (listener != null) listener.onConfigBack(false);
        }
    }

    /** Asks the exchange whether the app control named key is open. */
    public static void loadAppControl(final String key, final AppControlListener listener) {
        try {
            HttpHelper.getInstance().post("/adx/control", device().put("key", key).toString())
                    .enqueue(new HttpCallback() {
                        @Override
                        public void OnSucceed(String response) {
                            boolean open;
                            try {
                                open = new JSONObject(response).optBoolean("open");
                            } catch (Exception e) {
                                open = false;
                            }
                            if (listener != null) listener.onAppControl(key, open);
                        }

                        @Override
                        public void OnFailed(int code, String msg) {
                            if (listener != null) listener.onAppControl(key, false);
                        }
                    });
        } catch (Exception e) {
            if (listener != null) listener.onAppControl(key, false);
        }
    }
}
