/*
 * A hidden floating ad view that hosts the page at url plus "floating/" through its own
 * AdController. It starts GONE with wrap-content size, and createView attaches only the content,
 * not the view itself. When the content reports onShow, the listener reads ad_width, ad_height,
 * ad_x and ad_y from the view manager and posts a main-thread step that adds the view to the
 * parent at that size and offset. show makes the view visible and resumes the controller; every
 * other listener callback is empty.
 */
package com.ads.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.sdk.bridge.AdEventListener;

import java.util.Map;

public class FloatingAdView extends FrameLayout {

	protected View contentView = null;
	private View parentView;
	protected String url = null;
	protected AdController controller;
	protected Context context = null;
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
        	contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

	/**
	 * Only onShow acts; the other callbacks ignore their events.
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
			public void onMessage(String string, int code, String message) {
				
			}
			@Override
			public void onShow() {
				// attach to the parent at the size and position reported by the ad content
				try {
					// The four values are read on the calling thread, so the posted runnable uses
					// this snapshot.
					final int width = (int)controller.getViewManager().getNumber("ad_width");
					final int height =  (int)controller.getViewManager().getNumber("ad_height");
					final int x = (int)controller.getViewManager().getNumber("ad_x");
					final int y = (int)controller.getViewManager().getNumber("ad_y");
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Checking for a parent lets repeated onShow calls attach the view
								// only once.
								if (FloatingAdView.this.getParent() == null) {
									// lp carries the reported size (WRAP_CONTENT where none is
									// reported) and replaces the params set in the constructor.
									FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.WRAP_CONTENT, height > 0 ? height : FrameLayout.LayoutParams.WRAP_CONTENT);
									((ViewGroup) parentView).addView(FloatingAdView.this, lp);
									// Translation offsets the view from where the parent lays it
									// out; for example, x=40 and y=100 move it 40 pixels right and
									// 100 pixels down.
									setTranslationX(x);
									setTranslationY(y);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});
				}catch (Exception e){
					e.printStackTrace();
				}

			}
    };
    

	public FloatingAdView(Context context, View parentView, String url) {
		super(context);
		this.context = context;
		try {
			// Example: "base" and "base/" both become "base/floating/"; a null url throws and is
			// only printed.
			this.url = (url.endsWith("/") ? (url + "floating/") : (url + "/floating/"));
			this.parentView = parentView;
			this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The view stays hidden even after onShow attaches it, until show is called.
			setVisibility(View.GONE);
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
	                // The content and each of its direct children get this view's own specs;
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
			// The view is not added to the parent here; that waits for onShow.
			contentView = controller.createView(url, listener);
			if (contentView != null && contentView.getParent() == null) {
				this.addView(contentView);
				invalidate();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public void show(){
		// If called before onShow, the view becomes visible but stays detached until the attach
		// step runs.
		this.setVisibility(View.VISIBLE);
		activate();
	}
	public void start() {
		this.createView();
	}
}
