/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    public boolean canInterruptVideoPlay;

    public TTDrawFeedAd(AdSlot slot) { super(slot); }

    public void setCanInterruptVideoPlay(boolean b) { canInterruptVideoPlay = b; }
}
