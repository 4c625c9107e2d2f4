/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTDrawFeedAd extends TTFeedAd {
    public boolean canInterruptVideoPlay;

    private final View view;

    public TTDrawFeedAd(AdSlot slot, View view) {
        super(slot);
        this.view = view;
    }

    /** The view the video plays in, made by the loader from its context. */
    @Override
    public View getAdView() { return view; }

    public void setCanInterruptVideoPlay(boolean b) { canInterruptVideoPlay = b; }
}
