/* Stand-in for the Pinduoduo amiibo ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.xunmeng.amiibo;

public class AdvertParam {
    public final String unitId;
    public final int width;
    public final int height;
    public final int count;

    public AdvertParam(String unitId, int width, int height, int count) {
        this.unitId = unitId;
        this.width = width;
        this.height = height;
        this.count = count;
    }
}
