/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.function.Consumer;

/** The stand-in's shared video ad state: its position, its bid priced from it, and a load answered on the main looper. */
public abstract class GdtAd {
    protected final String posId;
    public final Bid bid = new Bid();
    protected boolean valid;

    protected GdtAd(String posId) {
        this.posId = posId;
        bid.ecpm = adnet.SlotPrices.cents(posId);
    }

    /** Answers a load on the main looper: the error the request gets, or valid. */
    protected void load(Consumer<AdError> onError, Runnable onLoad) {
        GDTAdSdk.answer(posId, onError, () -> {
            valid = true;
            onLoad.run();
        });
    }

    public boolean isValid() { return valid; }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public Map<String, Object> getExtraInfo() { return bid.extraInfo; }

    public void sendLossNotification(int price, int reason, String adnId) { bid.loss(price, reason, adnId); }
}
