/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.Bid;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

/** Splash: fetchAdOnly loads it; showAd puts a plain view into the container and presents it. */
public class SplashAD {
    private final String posId;
    private final SplashADZoomOutListener listener;
    public final Bid bid = new Bid();
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADZoomOutListener listener, int timeout) {
        this.posId = posId;
        bid.ecpm = adnet.SlotPrices.cents(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        GDTAdSdk.answer(posId, listener::onNoAD, () -> {
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) return;
        loaded = false;
        View view = new View(container.getContext());
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
    }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public void sendLossNotification(Map<String, Object> map) { bid.loss(map); }

    public void sendWinNotification(int price) { bid.winPrice = price; }
}
