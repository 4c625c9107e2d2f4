package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.ad.AdInfoModel;

/** A loaded reward video of any network. */
public interface UnionRewardVideoAd {
    AdInfoModel getAdInfo();

    void setAdInfo(AdInfoModel adInfo);

    String getCacheTime();

    String getCpm();

    String getId();

    int getProType();

    String getWfSort();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    String source();

    void showRewardVideoAd(Activity activity);

    UnionRewardAdInteractionListener getAdInteractionListener();

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int amount, String name);
    }

    /** Load result. A network that reports its own playing events (PDD) also calls the defaults. */
    interface UnionRewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionRewardVideoAd ad);

        default void onRewardVerify() {
        }

        default void onAdSkip() {
        }
    }
}
