/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdManager;

/** Shared load and bidding state of the stand-in's ads: loads answer on the main looper. */
public abstract class VivoAd {
    protected final AdParams params;
    protected boolean ready;
    private int price;
    public int winPrice = -1;
    public int lossPrice = -1;
    public int lossReason = -1;

    protected com.vivo.mobilead.unified.base.callback.MediaListener mediaListener;

    protected VivoAd(AdParams params) {
        this.params = params;
        price = adnet.SlotPrices.cents(params == null ? null : params.posId);
    }

    protected void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!VivoAdManager.getInstance().isInitialized()) {
                onFailed(new VivoAdError(402112, "sdk not initialized"));
            } else if (params == null || TextUtils.isEmpty(params.posId)) {
                onFailed(new VivoAdError(402113, "invalid position id"));
            } else {
                ready = true;
                onReady();
            }
        });
    }

    public void setMediaListener(com.vivo.mobilead.unified.base.callback.MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Plays the video once: started and completed on its media listener. */
    protected void play() {
        ready = false;
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoCompletion();
        }
    }

    protected abstract void onReady();

    protected abstract void onFailed(VivoAdError error);

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceLevel() {
        return String.valueOf(price);
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int reason, int price) {
        lossReason = reason;
        lossPrice = price;
    }
}
