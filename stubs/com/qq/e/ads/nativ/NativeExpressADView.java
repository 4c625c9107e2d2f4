/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.Bid;

/** One template ad view: render() reports its render; attaching it counts as its exposure. */
public class NativeExpressADView extends FrameLayout {
    public final Bid bid = new Bid();
    private final NativeExpressAD.NativeExpressADListener listener;

    public class BoundData {
        public int getAdPatternType() { return 1; }

        public int getECPM() { return bid.ecpm; }

        public String getECPMLevel() { return String.valueOf(bid.ecpm); }
    }

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public BoundData getBoundData() { return new BoundData(); }

    public void render() { listener.onRenderSuccess(this); }

    public void destroy() { }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public void sendLossNotification(int price, int reason, String adnId) { bid.loss(price, reason, adnId); }

    public void sendWinNotification(int price) { bid.winPrice = price; }
}
