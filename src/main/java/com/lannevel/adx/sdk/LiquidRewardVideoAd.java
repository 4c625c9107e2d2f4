package com.lannevel.adx.sdk;

import android.app.Activity;

import java.util.List;

/** A reward video from the ad exchange. */
public interface LiquidRewardVideoAd {
    String getId();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    boolean isApp();

    /** The SDK sources the exchange names to fill the slot instead of its own ad. */
    List<String> getAdxBackupList();

    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity, boolean enabled);

    interface InteractionListener {
        void onAdShow();

        void onAdClick(int type);

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify();
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(LiquidRewardVideoAd ad);
    }
}
