/*
 * Wraps one AdContentView, giving it this view's full area and size and forwarding playback,
 * configuration and text calls to it. While the content reports itself not ready and an image path
 * is set, a bitmap decoded from that path is drawn over the child as a placeholder. When the
 * content signals readiness, the bitmap is recycled and a redraw is posted. Measuring, layout and
 * drawing skip a null child, but the forwarding methods use it directly, so they need the child
 * that destroy clears.
 */
package com.obrenix.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewGroup;

import com.obrenix.adengine.lk_sdk.AdConfig2;
import com.obrenix.adengine.lk_sdk.interfaces.TextBinder;

import org.xmlpull.v1.XmlPullParser;

public class AdContainerView extends ViewGroup implements TextBinder {
	// ContentListener - drops the placeholder bitmap once the content is ready and redraws
	class ContentListener implements AdContentView.ContentReadyListener{
		@Override public void onContentReady() {
			// Recycling frees the pixels at once, and nulling the field keeps later code from
			// touching a recycled bitmap.
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
			}
			
			Handler handler = getHandler();
			if(handler != null){
				// The redraw goes through the view's handler. With no handler, the view is not
				// attached, so no redraw is queued.
				handler.postDelayed(new Runnable(){
					@Override public void run() {
						invalidate();
					}
				}, 0);
			}
		}
	}
	
	private AdContentView contentView;	
	private Bitmap bitmap;
	private String imagePath;
	private AdConfig2 config;

	public AdContainerView(AdConfig2 con) {
		super(con.context);
		config = con;
		contentView = new AdContentView(con, new ContentListener());
		addView(contentView);
	}
	
	@Override protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The placeholder is drawn after the children, so it covers them until the content is
		// ready.
		if(contentView != null && !contentView.contentReady && imagePath != null){
			// The bitmap is decoded lazily on the first draw and then cached. If decoding returns
			// null, it is retried on every draw.
			if(bitmap==null) bitmap = BitmapFactory.decodeFile(imagePath);
			if(bitmap != null)
				canvas.drawBitmap(bitmap, null, new Rect(0,0,getMeasuredWidth(),getMeasuredHeight()), null);
		}
	} 
	
	@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child always fills this view from its own origin, whatever bounds the parent passes.
		if(contentView != null) contentView.layout(0,0,getMeasuredWidth(),getMeasuredHeight());
	}

	@Override protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		if(contentView == null){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The child gets the same specs, and its result becomes this view's size.
		contentView.measure(widthMeasureSpec,heightMeasureSpec);
		setMeasuredDimension(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
	}
	
	/* ----------------------------- Common API ------------------------------- */
	public void destroy(){
		if(contentView != null){
			contentView.destroy();
			contentView = null;
		}
	}
	
	public boolean parseConfig(XmlPullParser parser, String tmpDir) {
		return contentView.parseConfig(parser);
	}
	
	/* -------------------------------- Playback API ----------------------------------*/
	public void play() { contentView.play(); }
	public void stop() { contentView.stop(); }
	public void setMuted(boolean m) { contentView.setMuted(m); }
	public void setControls(boolean show, boolean preview) { contentView.setControls(show, preview); }
	public float getVolume(){ return contentView.getVolume(); }
	public float getRatio(){ return contentView.getRatio(); }
	public float getDuration() { return contentView.getDuration(); }
	public float getScale() { return contentView.getScale(); }
	public void setScale(float s) { contentView.setScale(s); }

	/* ------------------------------ TextBinder API -----------------------------------*/
	@Override public void setTitle(String title) {}
	public void setDescription(String desc) {}
	@Override public void setContent(String text) { contentView.setContent(text);}
	@Override public String getContent() { return contentView.getContent(); }
	public void setLabel(String label) { contentView.setLabel(label); }
	// path is resolved against the config's resource directory
	public void setImagePath(String path) { imagePath = config.resourceDir + path; }
	
	public void loadAdData(String mid, int w, String type, String uri, String url){ contentView.loadAdData(mid, w, type, uri, url); }
}
