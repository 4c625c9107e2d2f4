/*
 * Adapts the adx LiquidSplashAd callbacks to the union InteractionListener one to one and passes
 * each view through unchanged. Unlike the CSJ bridge, it reports nothing to AdEventReporter and
 * never reads the wrapper it holds.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;

final class LiquidInteractionForwarder implements LiquidSplashAd.InteractionListener {
    final KsSplashAdWrapper outer;
    /**
     * Captured at render time; when it is null, every callback does nothing.
     */
    final UnionSplashAd.InteractionListener listener;

    LiquidInteractionForwarder(KsSplashAdWrapper outer, UnionSplashAd.InteractionListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public final void onAdClick(View view) {
        if (listener != null) {
            listener.onAdClick(view);
        }
    }

    @Override
    public final void onAdShow(View view) {
        if (listener != null) {
            listener.onAdShow(view);
        }
    }

    @Override
    public final void onAdSkip() {
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    @Override
    public final void onAdTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }
}
