/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A template ad: render() builds its view and reports the render; showing reports the show. */
public class TTNativeExpressAd extends TTAd {
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoAdListener;
    private View view;

    public TTNativeExpressAd(AdSlot slot) { super(slot); }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

    public void setVideoAdListener(ExpressVideoAdListener listener) { videoAdListener = listener; }

    public void setCanInterruptVideoPlay(boolean b) { }

    public void render() {
        if (listener == null) return;
        if (view == null) {
            listener.onRenderFail(null, "no activity to render in", 107);
            return;
        }
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    }

    /** Stand-in helper: the view the ad renders into, made by the native loader from its context. */
    void attach(View view) { this.view = view; }

    public View getExpressAdView() { return view; }

    public void showInteractionExpressAd(Activity activity) {
        if (listener != null && view != null) listener.onAdShow(view, getInteractionType());
    }

    public void destroy() { view = null; }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
