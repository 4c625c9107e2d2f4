/*
 * Draws a mask over its owner view. It paints the owner's bitmap into an offscreen buffer the size
 * of the owner, then draws a source image on top with an xfermode paint, shifted by the mask's
 * position and rotated about its pivot. parseElement must succeed before renderMask runs, because
 * it sets the source, the paint and the buffer. Property changes redraw the owner when they can
 * affect the result.
 */
package com.media.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elbelix.engine.core.ViewContext;
import com.media.engine.graphics.XfermodeHelper;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

import org.xmlpull.v1.XmlPullParser;

public class MaskDrawable extends BaseFrameView {
	private HostView owner;
	private AdBitmapSource bufferFrame;
	private AdBitmapSource sourceFrame;
	private Paint paint;
	private Canvas canvas;
	private Bitmap maskedBitmap;
	private int maskAlign;
	private String src;

	public MaskDrawable(ViewContext context, HostView parent) {
		super(context);
		owner = parent;
	}

	private boolean loadSource() {
		try {
			// Any failure while loading, or reading the image size, returns false. When no width
			// or height is set, the mask takes the image's size.
			sourceFrame = context.load(src, owner, 3);
			if (width.get() == 0 || height.get() == 0) {
				setSize(sourceFrame.getImageWidth(), sourceFrame.getImageHeight());
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public int getMaskAlign() {
		return maskAlign;
	}

	public Bitmap getMaskedBitmap() {
		return maskedBitmap;
	}

	public boolean parseElement(XmlPullParser parser, String baseURL) {
		readAttributes(parser);

		src = parser.getAttributeValue(null, "src");
		String mode = parser.getAttributeValue(null, "xfermode");
		String alignText = parser.getAttributeValue(null, "align");
		/* 1: absolute alignment, 0: relative to the owner */
		if (alignText != null && alignText.equals("absolute")) {
			maskAlign = 1;
		} else {
			maskAlign = 0;
		}

		// On failure, paint and bufferFrame stay unset.
		if (!loadSource()) {
			return false;
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(XfermodeHelper.fromString(mode));

		// The buffer takes the owner's size once, here at parse time.
		bufferFrame = context.callback.createBitmapSource(
				(int) owner.width.get(), (int) owner.height.get(), Bitmap.Config.ARGB_8888);

		return true;
	}

	public void renderMask() {
		/* take the current buffer bitmap, recreating the canvas when it changed */
		Bitmap bitmap = bufferFrame.getBitmap();
		if (bitmap == null) {
			return;
		}
		// The canvas is rebuilt only when the buffer returns a different bitmap object.
		if (bitmap != maskedBitmap) {
			maskedBitmap = bitmap;
			canvas = new Canvas(maskedBitmap);
		}

		// Clearing the buffer keeps the previous render from showing through.
		maskedBitmap.eraseColor(Color.TRANSPARENT);

		/* draw target parent view first */
		Bitmap target = owner.getBitmap();
		if (target != null) {
			canvas.drawBitmap(target, null, owner.destRect, null);
		}

		// The canvas is reused across renders, so restore() keeps this translation and rotation
		// from piling up.
		canvas.save();

		/* draw the mask view */
		if (maskAlign == 1) {
			// Subtracting the owner's translation keeps the mask fixed while the owner moves. For
			// example, positionX 100 and owner translationX 30 give a shift of 70.
			canvas.translate(positionX.get() - owner.getTranslationX(), positionY.get() - owner.getTranslationY());
		} else {
			canvas.translate(positionX.get(), positionY.get());
		}
		canvas.rotate(rotation.get(), pivotX.get(), pivotY.get());

		Bitmap source = sourceFrame.getBitmap();
		if (source != null) {
			// The xfermode mixes the source with the owner pixels already drawn.
			canvas.drawBitmap(source, null, destRect, paint);
		}

		canvas.restore();
	}

	@Override
	public void onPropertyChanged(String property, float value) {
		super.onPropertyChanged(property, value);
		// An absolute mask depends on where the owner is, so every change redraws the owner. A
		// relative mask redraws it only for width or height.
		if (maskAlign == 1
				|| property.equals("width")
				|| property.equals("height")) {
			owner.invalidate();
		}
	}
}
