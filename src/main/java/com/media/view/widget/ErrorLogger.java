/*
 * Hosts a MediaPlayerWrapper as its only child view and passes size, layout, playback and message
 * calls on to it. Until the wrapper reports it has started, a still image loaded from a path under
 * config.resourceDir is drawn over the player. When playback finishes, the completion listener
 * frees that image and asks for a redraw.
 */
package com.media.view.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;

import com.elbelix.engine.core.ViewContext;
import com.media.view.core.view.MediaHost;

import org.xmlpull.v1.XmlPullParser;

public class ErrorLogger extends ViewGroup implements MediaHost {
	private MediaPlayerWrapper mMediaPlayer;
	/**
	 * Filled lazily from path in dispatchDraw and freed by RecycleListener when playback finishes.
	 */
	private Bitmap back;
	private String path;
	@Override
	public void onMessage(String s) {
		mMediaPlayer.handleMessage(s);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// the background image is drawn only while the player has not started
		if (!mMediaPlayer.started&&path!=null){
			if (back==null){
				// Decoded at most once while it succeeds; if decodeFile returns null, back stays
				// null and decoding is tried again on the next draw.
				back = BitmapFactory.decodeFile(path);
			}
			// Drawn after super.dispatchDraw, so the image sits on top of the player child and is
			// scaled to the full measured bounds.
			if(back!=null)canvas.drawBitmap(back, null, new Rect(0, 0,getMeasuredWidth(),getMeasuredHeight()), null);;
		}
		
	}
	private ViewContext config;
    public ErrorLogger(ViewContext c) {
		super(c.context);
		config = c;
		mMediaPlayer = new MediaPlayerWrapper(c, new RecycleListener());
		addView(mMediaPlayer);
	}
    
    public MediaPlayer getCurMediaplay() {
        return mMediaPlayer.getmMediaPlayer();
    }
    public int getCurPlayCount() {
        return mMediaPlayer.getCurPlayCount();
    }
    public float getCurProcess(){
        return mMediaPlayer.getCurProcess();
    }
    
    public float getHeightValue() {
        return mMediaPlayer.getHeightValue();
    }
    
    @Override
    public String getName(){
        return mMediaPlayer.getName();
    }
    
    public float getWidthValue() {
        return mMediaPlayer.getWidthValue();
    }
    
    public float getXValue() {
        return mMediaPlayer.getXValue();
    }
    
    public float getYValue() {
        return mMediaPlayer.getYValue();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       
        // The child always fills this view from its origin, whatever bounds are passed in.
        mMediaPlayer.layout(0, 0, getMeasuredWidth(),
                getMeasuredHeight());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs go to the child unchanged, and this view then takes the child's
        // measured size as its own.
        mMediaPlayer.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(mMediaPlayer.getMeasuredWidth(),
                mMediaPlayer.getMeasuredHeight());
    }
    
    public void setSound(float volume) {
        mMediaPlayer.setSound(volume);
		
    }
    
    public void setVideoMute(boolean mute){
        mMediaPlayer.setVideoMute(mute);
    }
    public void setPath(String string) {
		// Paths are relative to config.resourceDir, and the bitmap already cached in back is not
		// cleared here.
		path = config.resourceDir+string;
	}
    
	@Override
	public void onStatus(String event) {
		
	}
	public void pause() {
        mMediaPlayer.pause();
        
    } 
	public void resume() {
        mMediaPlayer.resume();
        
    }
    
    @Override
    public void onEvent(String event) {
       
    }
    public void release(){
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            // Clearing the field makes a second release call do nothing.
            mMediaPlayer = null;
        }
    }
    public void play(String path, int loops, String h, String w, String aud) {
        mMediaPlayer.play(path,loops,h,w,aud);
        
    }
    


	public void setFlags(boolean cacheMode,boolean remote) {
		mMediaPlayer.setFlags(cacheMode,remote);
    }
    
	/**
	 * Runs when the wrapper reports completion, freeing the image so it is not drawn again.
	 */
	class RecycleListener implements MediaPlayerWrapper.CompletionListener{
		@Override
		public void onFinished() {
			if (back!=null&&!back.isRecycled()){
				back.recycle();
				back = null;
			}
			final Handler handler = ErrorLogger.this.getHandler();
			// The redraw is posted to the view's handler instead of being called directly; if the
			// view is detached, getHandler returns null and no redraw is requested.
			if (handler!=null)handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
		     }, 0);
		}
	}
	
	public boolean loadFromXml(XmlPullParser parser, String vp) {
		return mMediaPlayer.loadFromXml(parser);
	}


}
