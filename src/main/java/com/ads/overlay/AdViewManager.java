/*
 * Creates ad web views and keeps a registry of them keyed by view id, then suspends, resumes,
 * mutes or destroys them on request. Each of these view operations ignores anything that is not an
 * AdWebView and prints any error. setContext must be called first, or createAdView returns null.
 * createAdView returns the view at once, while sizing, registration and optional activation are
 * posted to the main thread, so the registry entry appears only after that runnable has run.
 */
package com.ads.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.wrapper_oaction.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class AdViewManager {
	/**
	 * Filled by the posted runnable in createAdView and emptied by destroyView.
	 */
	protected HashMap<String, AdWebView> views = new HashMap<String, AdWebView>();
	private Context context;
	

	public synchronized void destroyView(View v) {
		try {
			// The view is released even when its id was never registered.
			if (v != null && v instanceof AdWebView) {
				((AdWebView)v).release();
				if (views != null && views.containsKey(((AdWebView)v).getViewId())) {
					views.remove(((AdWebView)v).getViewId());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public synchronized void suspendView(View v) {
		try {
			if (v != null && v instanceof AdWebView) {
				((AdWebView)v).suspend();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public View createAdView(Activity a,
			 				 final String url,
			 				 final int width,
			 				 final int height, 
			 				 boolean immediate, 
			 				 final HashMap<ZkViewSDK.KEY, Object> startProps, 
			 				 final ZkViewSDK.ViewListener listener,
			 				 final int adMode,
							 final Map duration,
							 final int priority) {
		// Returns null until setContext has supplied a non-null context.
		if(context == null){
			return null;
		}
		final AdWebView adController = new AdView(a, context, priority, url, startProps, adMode, duration, listener);
		// sizing and registration happen on the main thread
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				try{
					// The context is checked again because setContext may have cleared it before
					// this runnable runs.
					if (adController == null || context == null){
						return;
					}
					adController.setSize(width, height);
					
					
					if (views != null){
						views.put(adController.getViewId(), adController);
					}
					// When immediate is false, the caller has to activate the view later through
					// resumeView.
					if (immediate){
						adController.activate();
					}
				}catch (Throwable e){
					e.printStackTrace();
				}
			}
		});
		return adController;
	}
	public synchronized void setContext(Context c) {
		this.context = c;
	}
	public synchronized void resumeView(View v) {
		try {
			if (v !=null && v instanceof AdWebView) {
				((AdWebView)v).activate();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setViewMute(View v, boolean mute){
		try{
			if (v !=null && v instanceof AdWebView) {
				((AdWebView)v).setVideoMute(mute);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
