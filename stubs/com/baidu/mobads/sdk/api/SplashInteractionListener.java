/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onLpClosed();
}
