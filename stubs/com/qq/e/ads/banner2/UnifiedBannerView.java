/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.Bid;
import com.qq.e.comm.managers.GDTAdSdk;

/** A banner view: a load fills it; attaching it to a window counts as its exposure. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    public final Bid bid = new Bid();
    public int refresh;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        bid.ecpm = adnet.SlotPrices.cents(posId);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setRefresh(int seconds) { refresh = seconds; }

    public void loadAD() {
        GDTAdSdk.answer(posId, listener::onNoAD, listener::onADReceive);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public void sendLossNotification(int price, int reason, String adnId) { bid.loss(price, reason, adnId); }

    public void sendWinNotification(int price) { bid.winPrice = price; }
}
