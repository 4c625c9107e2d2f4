/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
