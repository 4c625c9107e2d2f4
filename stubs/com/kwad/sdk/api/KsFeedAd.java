/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

public class KsFeedAd extends KsAd {
    public KsFeedAd(KsScene scene) { super(scene); }
}
