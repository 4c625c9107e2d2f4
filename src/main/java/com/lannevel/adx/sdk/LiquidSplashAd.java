package com.lannevel.adx.sdk;

import android.view.View;

/** A splash ad from the ad exchange. */
public interface LiquidSplashAd {
    View getView();

    int getType();

    String getUuid();

    String getExtraInfo();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    interface SplashAdListener {
        void onError(int code, String msg);

        void onLoad(LiquidSplashAd ad);
    }
}
