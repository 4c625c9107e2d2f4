/*
 * A full-screen FrameLayout that hosts the ad page at url plus "close/" through its own
 * AdController and adds itself to the given parent view. Construction runs start, which builds the
 * controller in mode 1 with a display-measured size and attaches the content. The listener ignores
 * every event except the message "anim_end", which runs the one-shot callback set by
 * setAnimEndRunable. activate and reactivate resume the controller.
 */
package com.ads.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.sdk.bridge.AdEventListener;

import java.util.Map;

public class CloseableOverlay extends FrameLayout {

	protected View contentView = null;
	private View parentView;
	/**
	 * Cleared after running, so each callback set runs at most once.
	 */
	private Runnable animEndCallback;
	protected String closeUrl = null;
	protected Context context = null;
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
        	// The content is always placed at the top-left corner at its measured size, whatever
        	// bounds this layout gets.
        	contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }	
	protected AdController controller;
    /**
     * Every callback is empty except onMessage.
     */
    protected AdEventListener listener = new AdEventListener() {
        @Override
        public void onTouchUp(MotionEvent event, int x, int y) {

            
        }
        @Override
        public void onTouchMove(MotionEvent event, int x, int y) {

        }

		@Override
		public void onUrl(String url) {
			
		}

		@Override
		public void onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {
			
		}

		@Override
		public void onEvent(String eventName, int state, int value, Map props) {
			
		}

		@Override
		public void onViewReady(View view, Map props) {
			
		}

		@Override
		public void onTrack(String managerName, int state, int timePlayed,
				int type, Map props) {

            
        }

		@Override
		public void onLinkTrack(String linkState, int browserState, int type,
				int clickType, Map props) {
			
		}

		@Override
		public void onEventExtended(String state, int type, int a, int b,
				Map props) {
			
		}
		@Override
			public void onDismiss() {
				
			}

			@Override
			public void onShow() {


			}
		@Override
			public void onMessage(String string, int code, String message) {
				// runs the pending callback once when the close animation has finished
				if (string != null){
					if (string.equals("anim_end") && CloseableOverlay.this.animEndCallback != null){
						CloseableOverlay.this.animEndCallback.run();
						CloseableOverlay.this.animEndCallback = null;
					}
				}

			}
    };

	public CloseableOverlay(Context context, View parentView, String url) {
		super(context);
		this.context = context;
		try {
			// Example: "base" and "base/" both become "base/close/"; a null url throws, and after
			// the print no view is built.
			this.closeUrl = (url.endsWith("/") ? (url + "close/") : (url + "/close/"));
			this.parentView = parentView;
			// The overlay fills its parent.
			this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			start();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
	        if (null != contentView) {
	                // The content and each of its direct children get this overlay's own specs;
	                // content that is not a ViewGroup fails the cast after being measured, and the
	                // error is printed.
	                contentView.measure(widthMeasureSpec, heightMeasureSpec);
	            ViewGroup vg = (ViewGroup)contentView;
	            for (int ii = 0; ii < vg.getChildCount(); ii++) {
	            	vg.getChildAt(ii).measure(widthMeasureSpec, heightMeasureSpec);
	            }
	        }
        }catch (Exception e){
			e.printStackTrace();
		}
    }

	public void setAnimEndRunable(Runnable r){
		this.animEndCallback = r;
	}
	
	public synchronized void activate() {
		// Does nothing until createView has built a controller.
		if (controller == null)
			return;
		controller.resume();
	}
	public synchronized void createView() {
		try {
			if (controller == null)
				controller = new AdController(context, 1, 0, 0);
			contentView = controller.createView(closeUrl, listener);
			// Content that already has a parent is not added a second time.
			if (contentView != null && contentView.getParent() == null) {
				this.addView(contentView);
				invalidate();
			}
			// The parent has to be a ViewGroup; a failed cast or add is caught and printed.
			if (parentView != null) {
				((ViewGroup)parentView).addView(this);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public void reactivate(){
		activate();
	}
	public void start() {
		this.createView();
	}
}
