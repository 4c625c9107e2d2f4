/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onADExposure();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
