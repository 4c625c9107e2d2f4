/* Stand-in for the OPPO (HeyTap) mobad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String err);

    void onAdFailed(int code, String msg);

    void onVideoPlayError(String err);

    void onVideoPlayComplete();

    void onAdClick(long currentPosition);

    void onVideoPlayClose(long currentPosition);

    void onVideoPlayStart();

    void onReward(Object... args);

    void onLandingPageOpen();

    void onLandingPageClose();
}
