package com.media.view.widget;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;

import org.xmlpull.v1.XmlPullParser;

/**
 * The video of a template Video element: plays src (relative to the template unless remote) the
 * given number of times, then tells its listener.
 */
public class MediaPlayerWrapper extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public boolean started;
    private final ViewContext context;
    private final CompletionListener listener;
    private MediaPlayer mMediaPlayer;
    private String name;
    private Expression x, y, w, h;
    private int loops;
    private int playCount;
    private float volume = 1f;
    private boolean muted;
    private boolean remote;

    public interface CompletionListener {
        void onFinished();
    }

    public MediaPlayerWrapper(ViewContext context, CompletionListener listener) {
        super(context.context);
        this.context = context;
        this.listener = listener;
        getHolder().addCallback(this);
    }

    public boolean loadFromXml(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        x = new Expression(context, null, parser.getAttributeValue(null, "x"), 0f, null, true);
        y = new Expression(context, null, parser.getAttributeValue(null, "y"), 0f, null, true);
        String src = parser.getAttributeValue(null, "src");
        String loop = parser.getAttributeValue(null, "loop");
        if (src != null) {
            play(src, loop == null ? 1 : Integer.parseInt(loop), parser.getAttributeValue(null, "h"),
                    parser.getAttributeValue(null, "w"), parser.getAttributeValue(null, "audio"));
        }
        return true;
    }

    /** Plays path loops times; h and w are size expressions, aud "0" starts muted. */
    public void play(String path, int loops, String h, String w, String aud) {
        release();
        this.loops = Math.max(loops, 1);
        this.playCount = 0;
        this.h = new Expression(context, null, h, 0f, null, true);
        this.w = new Expression(context, null, w, 0f, null, true);
        if ("0".equals(aud)) {
            muted = true;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setDataSource(remote ? path : context.resourceDir + path);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                mMediaPlayer.setDisplay(getHolder());
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            listener.onFinished();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        applyVolume();
        mp.start();
        started = true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playCount++;
        if (playCount < loops) {
            mp.seekTo(0);
            mp.start();
        } else {
            started = false;
            listener.onFinished();
        }
    }

    public void handleMessage(String message) {
        if ("pause".equals(message)) {
            pause();
        } else if ("resume".equals(message) || "play".equals(message)) {
            resume();
        } else if ("mute".equals(message) || "unmute".equals(message)) {
            setVideoMute("mute".equals(message));
        }
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public int getCurPlayCount() {
        return playCount;
    }

    public float getCurProcess() {
        if (mMediaPlayer == null || !started || mMediaPlayer.getDuration() <= 0) {
            return 0f;
        }
        return mMediaPlayer.getCurrentPosition() / (float) mMediaPlayer.getDuration();
    }

    public float getHeightValue() {
        return h == null ? 0f : h.evaluate();
    }

    public float getWidthValue() {
        return w == null ? 0f : w.evaluate();
    }

    public float getXValue() {
        return x == null ? 0f : x.evaluate();
    }

    public float getYValue() {
        return y == null ? 0f : y.evaluate();
    }

    public String getName() {
        return name;
    }

    public void setSound(float volume) {
        this.volume = volume;
        applyVolume();
    }

    public void setVideoMute(boolean mute) {
        this.muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float v = muted ? 0f : volume;
            mMediaPlayer.setVolume(v, v);
        }
    }

    public void setFlags(boolean cacheMode, boolean remote) {
        this.remote = remote;
    }

    public void pause() {
        if (mMediaPlayer != null && started) {
            mMediaPlayer.pause();
        }
    }

    public void resume() {
        if (mMediaPlayer != null && started) {
            mMediaPlayer.start();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            started = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = (int) getWidthValue();
        int mh = (int) getHeightValue();
        if (mw > 0 && mh > 0) {
            setMeasuredDimension(mw, mh);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
