/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.Bid;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Interstitial (or full-screen) ad: a load renders it; a show opens, exposes and closes it. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    public final Bid bid = new Bid();
    private boolean valid;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        bid.ecpm = adnet.SlotPrices.cents(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) { }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            AdError error = GDTAdSdk.requestError(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() { loadAD(); }

    private void open() {
        if (!valid || shown) return;
        shown = true;
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
    }

    public void show() { open(); }

    public void show(Activity activity) { open(); }

    public void showAsPopupWindow() { open(); }

    public void showFullScreenAD(Activity activity) { open(); }

    public void close() {
        if (shown) {
            shown = false;
            listener.onADClosed();
        }
    }

    public void destroy() { valid = false; }

    public boolean isValid() { return valid; }

    public int getAdPatternType() { return 2; }

    public Map<String, Object> getExtraInfo() { return bid.extraInfo; }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public void sendLossNotification(int price, int reason, String adnId) { bid.loss(price, reason, adnId); }

    public void sendWinNotification(int price) { bid.winPrice = price; }
}
