/*
 * Bridges CSJ splash show, click and close callbacks to the union InteractionListener. Each event
 * is first reported through AdEventReporter with the wrapper's current adInfo, so events are still
 * reported when the listener is null.
 */
package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    final KsSplashAdWrapper outer;
    final UnionSplashAd.InteractionListener listener;

    CsjSplashListener(KsSplashAdWrapper outer, UnionSplashAd.InteractionListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        AdEventReporter.reportShow(outer.adInfo);
        if (listener != null) {
            listener.onAdShow(ad.getSplashView());
        }
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        AdEventReporter.reportClick(outer.adInfo);
        if (listener != null) {
            listener.onAdClick(ad.getSplashView());
        }
    }

    /**
     * The close type argument is ignored; every close is reported and then forwarded to the
     * listener as onAdSkip.
     */
    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int i) {
        AdEventReporter.reportClose(outer.adInfo);
        if (listener != null) {
            listener.onAdSkip();
        }
    }
}
