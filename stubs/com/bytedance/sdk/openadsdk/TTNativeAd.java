/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A self-render ad: registering views makes their clicks reach its interaction listener. */
public class TTNativeAd extends TTAd {
    public TTNativeAd(AdSlot slot) { super(slot); }

    public String getTitle() { return slot.codeId; }

    public String getDescription() { return ""; }

    public String getButtonText() { return ""; }

    public TTImage getIcon() { return new TTImage(null); }

    public Bitmap getAdLogo() { return null; }

    public View getAdView() { return null; }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
        listener.onAdShow(this);
    }

    public void destroy() { }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
