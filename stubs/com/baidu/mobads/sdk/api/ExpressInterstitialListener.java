/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onADExposed();

    void onAdClose();

    void onAdCacheFailed();

    void onLpClosed();

    void onADExposureFailed();

    void onNoAd(int code, String msg);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
