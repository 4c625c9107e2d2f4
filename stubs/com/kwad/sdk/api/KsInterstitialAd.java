/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends KsAd {
    private AdInteractionListener listener;

    public KsInterstitialAd(KsScene scene) { super(scene); }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /** Shows the ad through show, play start, play end and close, told to the set listener (else the given one). */
    public void showInterstitialAd(Activity activity, AdInteractionListener listener) {
        AdInteractionListener listener0 = this.listener != null ? this.listener : listener;
        if (listener0 == null) return;
        listener0.onAdShow();
        listener0.onVideoPlayStart();
        listener0.onVideoPlayEnd();
        listener0.onAdClosed();
        listener0.onPageDismiss();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
