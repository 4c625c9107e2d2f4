/*
 * Wraps a script-driven ad view and serves it native help: display sizing, bitmaps, resource and
 * sound loading, vibration and intents. The constructor builds a ScriptViewManager, passing itself
 * as its NativeBridge, and a BitmapCacheManager2 renderer sized to the display. The bridge
 * callbacks forward to the single AdEventListener stored by createView, so events that arrive
 * before createView are dropped. pause and resume toggle isActive, which decides whether the
 * lazily built ResourceLoader may resume. release tears down the renderer, sounds and loader, and
 * most public methods swallow any Throwable rather than pass it to the caller.
 */
package com.ads.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ads.sdk.bridge.AdEventListener;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;
import com.ads.sdk.bridge.NativeBridge;
import com.obrenix.adengine.bitmap.BitmapCacheManager2;
import com.ads.sdk.loader.ResourceLoader;
import com.ads.sdk.script.ScriptViewManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdController implements NativeBridge {
	private Context context;


	/**
	 * Set to null by release; createBitmap, getBitmap and onWake check for that.
	 */
	protected BitmapCacheManager2 renderer = null;
	private ResourceLoader loader;

	private AdEventListener listener;

	/**
	 * Read by playSound and only changed by setMuted while a manager exists.
	 */
	private boolean muted = false;
	/**
	 * Maps a sound url to its SoundPool sample id; built lazily by loadSound and cleared to null
	 * by release.
	 */
	private HashMap<String, Integer>  sounds;
	/**
	 * Stream returned by the most recent play; 0 means none, and it is stopped before the next
	 * non-override play.
	 */
	private int streamId;


	private SoundPool soundPool;

	private ScriptViewManager manager;

	/**
	 * Cached by createView so later calls return the same view; release sets it back to null.
	 */
	private View view;

	/**
	 * Stays false until resume is called, so a loader created earlier is loaded in the inactive
	 * state.
	 */
	private boolean isActive;
	/**
	 * Only pauses the loader; release calls stop on it as well.
	 */
	private void releaseLoader(){
		if(loader != null){
			loader.pause();
		}
	}
	public int screenWidth;
	public int screenHeight;

	// screenWidth gets the longer side of the display, screenHeight the shorter one
	private void initScreenSize(){
		// Without a context both fields stay 0.
		if(context == null){
			return;
		}
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// These metric values are kept below API 15, and wherever a reflective call below fails,
		// since those exceptions are only printed.
		int realWidth = metrics.widthPixels;
		int realHeight = metrics.heightPixels;

		int api = Build.VERSION.SDK_INT;
		// prefer the raw display size over the metrics where the API offers it
		if (api >= 15 && api < 17) {
			try {
				// If the width lookup succeeds but the height one throws, the raw width is kept
				// alongside the metric height.
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				realWidth = (Integer) mGetRawW.invoke(display);
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				realHeight = (Integer) mGetRawH.invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT >= 17) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				realWidth = realSize.x;
				realHeight = realSize.y;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Example: a 1080x1920 portrait display gives screenWidth 1920 and screenHeight 1080.
		if(realWidth > realHeight){
			screenWidth = realWidth;
			screenHeight = realHeight;
		}else{
			screenWidth = realHeight;
			screenHeight = realWidth;
		}
	}
	private void resumeLoader(){
		// The loader only resumes while the controller is active, so a resume during a pause has
		// no effect.
		if(isActive && loader != null){
			loader.resume();
		}
	}
	/**
	 * mode goes straight to the manager; width and height override the measured display size only
	 * when both are non-zero.
	 */
	public AdController(Context context, 
			            int mode,
						int width,
						int height) {
		this.context = context;
		manager = new ScriptViewManager(context, this);

		manager.setMode(mode);

		renderer = new BitmapCacheManager2();

		if(width != 0 && height != 0){
			renderer.setScreenSize(width, height);
		}else{
			// Example: with zero sizes on a 1080x1920 display, screenWidth is 1920 and
			// screenHeight 1080, and the renderer receives (1080, 1920).
			initScreenSize();
			renderer.setScreenSize(screenHeight, screenWidth);
		}
		renderer.setPriorityThreshold(0);
		renderer.setSdkHost(manager);
	}
	/**
	 * The listener is replaced on every call, but the view is built only once, so the url of a
	 * later call is ignored until release clears the view.
	 */
	public synchronized View createView(String url, AdEventListener listener) {
		this.listener = listener;
		if (view == null){
			view = manager.createView(url, listener);
		}
		return view;

	}
	@Override
	public void onHide() {
		// A hide from the bridge reaches the listener as onDismiss.
		if (listener != null)
			listener.onDismiss();
	}
	
	@Override
	public void onWake() {
		if (renderer == null)
			return;
		renderer.resumeLoading();
	}
	@Override
	public void onTouchUp(MotionEvent event,  int offsetX, int offsetY) {

		// This and the other forwarding callbacks drop the event while no listener has been set.
		if (this.listener != null) {
			this.listener.onTouchUp(event,  offsetX, offsetY);
		}
	}

	@Override
	public void onTouchDown(MotionEvent event,  int offsetX, int offsetY) {

	}

	@Override
	public void onTouchMove(MotionEvent event,  int offsetX, int offsetY) {
		if (this.listener != null) {
			this.listener.onTouchMove(event,  offsetX, offsetY);
		}
	}

	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (this.listener != null) {
			this.listener.onFling(e1, e2, velocityX, velocityY);
		}
	}
	@Override
	public void onViewReady(View v, Map props) {
		if (this.listener != null) {
			this.listener.onViewReady(v, props);
		}
	}


	@Override
	public void onTrack(String managerName, int state, int timePlayed,
			int type, Map props) {
		if (this.listener != null) {
			this.listener.onTrack(managerName, state, timePlayed,
		       type, props);
		}
	}
	@Override
	public void onLinkTrack(String linkState, int browserState, int type,
			int clickType, Map props) {
		if (this.listener != null) {
			this.listener.onLinkTrack(linkState, browserState, type,
					clickType, props);
		}
	}
	@Override
	public void onEventExtended(String state, int type, int a, int b,
			Map props) {
		if (this.listener != null) {
			this.listener.onEventExtended(state, type, a, b,
					props);
		}
	}
	@Override
	public void onEvent(String eventName, int state, int value, Map props) {
		if (this.listener != null) {
			this.listener.onEvent(eventName, state, value, props);
		}
	}
	@Override
	public void onMessage(String string, int code, String message) {
		// A null first argument is dropped, and any exception the listener throws is swallowed.
		if (string != null){
			try{
				if (this.listener != null) {
					this.listener.onMessage(string, code, message);
				}
			}catch (Throwable e){

			}
		}
	}
	@Override
	public void loadResources(final String listenerId, final String[] paths) {

		try {
			// The loader is created on first use with this controller's context and manager;
			// isActive tells it whether loading may run now.
			if (loader == null) {
				loader = new ResourceLoader(this.context, manager);
			}
			loader.load(listenerId, paths, isActive);
		}catch (Throwable e){

		}
	}
	@Override
	public void loadAllResources(String baseUrl, String[] urls, String unzipurl, String[] inpaths, String savedPath, String listenerId, String[] paths, String[] cachePaths) {


	}

	@Override
	public AdBitmapSource createBitmap(int width, int height, Bitmap.Config config) {
		// Returns null once release has destroyed the renderer.
		if (renderer != null) {
			return renderer.obtainBuffer(width, height, config);
		}
		return null;
	}
	@Override
	public void onStart() {
		
	}
	@Override
	public void vibrate(long duration){
		// A missing service or permission error is printed instead of thrown.
		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(duration);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public AdBitmapSource getBitmap(String url, float bgRatio, int screenPosition) {
		// Returns null once release has destroyed the renderer.
		if (renderer != null) {
			return renderer.loadHandle(url, bgRatio, screenPosition);
		}
		return null;
	}
	@Override
	public void openIntent(Intent i) {
		try {
			context.startActivity(i);
		} catch (Throwable e) {

		}
	}
	
	@Override
	public void scheduleLoad() {
		renderer.setLoadDelay(300);
	}




	@Override
	public void loadSound(String url){
		try {
			// The map and pool are created on first use; the pool allows up to 10 simultaneous
			// streams on the music stream.
			if (sounds == null) {
				sounds = new HashMap<String, Integer>();
			}
			if (soundPool == null) {
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			int id = soundPool.load(url, 1);
			// Loading the same url again replaces its stored sample id.
			sounds.put(url, id);
		}catch (Throwable e){

		}
	}
	@Override
	public void playSound(String url, float volume, boolean loop, boolean override) {
		try {
			if(muted){
				return;
			}
			// Without override the previous stream is stopped first; with override it keeps
			// playing, and streamId then tracks only the newest one.
			if(!override){
				if(streamId != 0){
					soundPool.stop(streamId);
					streamId = 0;
				}
			}
			int intLoop = 0;
			if(loop){
				// In SoundPool a loop count of -1 repeats without end, while 0 plays once.
				intLoop = -1;
			}

			Integer id = sounds.get(url);
			if (id == null) {
				// An unknown url is loaded on demand before it is played.
				loadSound(url);
				id = sounds.get(url);
			}

			streamId = soundPool.play(id, volume, volume, 0, intLoop, 1);
		}catch (Throwable e){

		}
	}


	public void setMuted(boolean muted){
		try {
			if(manager != null){
				// The flag changes only when a manager exists; the script side also receives "1"
				// or "0" via callJs.
				this.muted = muted;
				manager.setMuted(muted);

				manager.callJs("mute_external", muted?"1":"0");
			}
			if(muted && soundPool != null){
				// Muting auto-pauses every pool stream, while unmuting resumes none of them.
				soundPool.autoPause();
			}
		}catch (Throwable e ){

		}
	}
	public ScriptViewManager getViewManager(){
		return manager;
	}
	public void pause(){
		try {
			// Clearing isActive first means any later resumeLoader call does nothing until resume
			// runs.
			isActive = false;
			manager.pause();
			if(soundPool != null){
				soundPool.autoPause();
			}
			releaseLoader();
		}catch (Throwable e){

		}
	}
	public void resume(){
		try {
			isActive = true;
			manager.resume();
			resumeLoader();
		}catch (Throwable e){

		}
	}
	/**
	 * After this, createBitmap and getBitmap return null; the loader is paused and then stopped.
	 */
	public void release(){
		try {
			manager.release();
			if (renderer != null) {
				renderer.destroy();
				renderer = null;
			}
			if (soundPool != null){
				soundPool.release();
				soundPool = null;
			}
			if(sounds != null){
				sounds.clear();
				sounds = null;
			}
			releaseLoader();
			if(loader != null){
				loader.stop();
			}
			view = null;
		}catch (Throwable e){

		}

	}

}
