package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfoModel;

import java.util.List;

/** A loaded draw (vertical video feed) ad of any network. */
public interface UnionDrawVideoAd {
    String source();

    String getSource();

    void destroy();

    void release();

    void render();

    void resume();

    AdInfoModel getAdInfo();

    void setAdInfo(AdInfoModel adInfo);

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void setCustomItemClickListener(CustomItemClickListener listener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface UnionDrawVideoAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
