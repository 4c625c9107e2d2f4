/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.unified.base;

public class AdParams {
    public final String posId;
    public final int splashOrientation;
    public final int fetchTimeout;

    AdParams(Builder b) {
        posId = b.posId;
        splashOrientation = b.splashOrientation;
        fetchTimeout = b.fetchTimeout;
    }

    public static class Builder {
        private final String posId;
        private int splashOrientation = 1;
        private int fetchTimeout = 3000;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setSplashOrientation(int orientation) {
            this.splashOrientation = orientation;
            return this;
        }

        public Builder setFetchTimeout(int timeout) {
            this.fetchTimeout = timeout;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
