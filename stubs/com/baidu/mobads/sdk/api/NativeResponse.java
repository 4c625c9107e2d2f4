/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

public class NativeResponse extends BaiduAd {
    private final String appPackage;

    public NativeResponse(String adPlaceId, String appPackage) {
        super(adPlaceId);
        this.appPackage = appPackage;
    }

    public String getAppPackage() { return appPackage; }
}
