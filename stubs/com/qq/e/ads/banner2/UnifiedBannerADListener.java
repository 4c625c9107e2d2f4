/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
