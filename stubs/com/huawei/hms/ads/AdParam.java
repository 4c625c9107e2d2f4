/* Stand-in for the Huawei HMS Ads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
