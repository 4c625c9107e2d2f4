package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

/** A draw (vertical video) ad from the ad exchange. */
public interface LiquidDrawVideoAd {
    String getId();

    int getType();

    View getView();

    String getActiveText();

    void startVideo();

    String getTitle();

    String getDescription();

    double getDuration();

    String getIconUrl();

    String getVideoUrl();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    void render();

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setVideoCallbackListener(VideoCallbackListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void destroy();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoCallbackListener {
        void onVideoAdStartPlay();

        void onVideoError(int what, int extra);

        void onVideoAdComplete();
    }

    interface DrawVideoAdListener {
        void onError(int code, String msg);

        void onLoad(List<LiquidDrawVideoAd> ads);
    }
}
