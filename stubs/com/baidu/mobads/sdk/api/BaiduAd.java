/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/** The stand-in's shared ad state: a load answers on the main looper; the bid calls are kept. */
public abstract class BaiduAd {
    protected final String adPlaceId;
    protected boolean ready;
    protected String ecpmLevel = "0";
    public String biddingWinPrice;
    public String biddingLossReason;
    public HashMap<String, Object> biddingLossInfo;

    protected BaiduAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
        ecpmLevel = String.valueOf(adnet.SlotPrices.cents(adPlaceId));
    }

    /** Answers a load on the main looper: the reason it can't be served, or ready. */
    protected void load(java.util.function.Consumer<String> onFail, Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String err = requestError();
            if (err != null) {
                onFail.accept(err);
            } else {
                ready = true;
                onReady.run();
            }
        });
    }

    /** Null when the request can be served, else the reason. */
    private String requestError() {
        if (!BDAdConfig.isInitialized()) return "sdk not initialized";
        if (TextUtils.isEmpty(adPlaceId)) return "invalid ad place id";
        return null;
    }

    public String getECPMLevel() { return ecpmLevel; }

    public void biddingSuccess(String price) { biddingWinPrice = price; }

    public void biddingFail(String reason) { biddingLossReason = reason; }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        biddingLossReason = reason;
        biddingLossInfo = info;
    }
}
