package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** The video player of an ad exchange draw ad: tells its listener when it shows, plays, fails and completes. */
public class DrawVideoPlayer extends JzvdStd {
    private VideoStateListener listener;

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUrl(String url) {
        setUp(url, "");
    }

    public void setVideoStateListenerListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /**
     * The exchange's views are inflated with the app's context, where the player's own start, reset and completion
     * would look for an activity to set or clear the keep-screen-on flag: there they run the same way without it.
     */
    @Override
    public void startVideo() {
        if (JZUtils.scanForActivity(getContext()) != null) {
            super.startVideo();
            return;
        }
        setCurrentJzvd(this);
        try {
            mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addTextureView();
        onStatePreparing();
        registerWifiListener(getApplicationContext());
    }

    @Override
    public void reset() {
        if (JZUtils.scanForActivity(getContext()) != null) {
            super.reset();
            return;
        }
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), getCurrentPositionWhenPlaying());
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        if (mediaInterface != null) mediaInterface.release();
        cancelDismissControlViewTimer();
        unregisterWifiListener(getApplicationContext());
    }

    @Override
    public void onCompletion() {
        if (JZUtils.scanForActivity(getContext()) != null) {
            super.onCompletion();
            return;
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        mediaInterface.release();
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        cancelDismissControlViewTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onVideoShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.onVideoHide();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (listener != null) listener.onPlayStart();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (listener != null) listener.onPlayError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (listener != null) listener.onPlayComplete();
    }

    public interface VideoStateListener {
        void onVideoShow();

        void onVideoHide();

        void onPrepared();

        void onPlayStart();

        void onPlayError();

        void onPlayComplete();
    }
}
