package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.ad.AdInfoModel;

/** A loaded full-screen video of any network. */
public interface UnionFullScreenVideoAd {
    AdInfoModel getAdInfo();

    void setAdInfo(AdInfoModel adInfo);

    String getCacheTime();

    String getCpm();

    String getId();

    String getWfSort();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    String source();

    void showFullScreenVideoAd(Activity activity);

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    /** The same callbacks as a reward video's. */
    interface UnionFullScreenAdInteractionListener extends UnionRewardVideoAd.UnionRewardAdInteractionListener {
    }

    interface UnionFullScreenVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionFullScreenVideoAd ad);
    }
}
