/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.GdtAd;
import com.qq.e.ads.cfg.VideoOption;

/** Interstitial (or full-screen) ad: a load renders it; a show opens, exposes and closes it. */
public class UnifiedInterstitialAD extends GdtAd {
    private final UnifiedInterstitialADListener listener;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) { }

    public void loadAD() {
        load(listener::onNoAD, () -> {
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

    public int getAdPatternType() { return 2; }

    public void sendWinNotification(int price) { bid.winPrice = price; }
}
