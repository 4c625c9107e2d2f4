/*
 * Shows the integer value of an expression as a row of digit images named base_0.ext to
 * base_9.ext. parseElement splits src into base and suffix, builds the expression, loads the
 * digits and subscribes this view. When the number changes, measureDigits resizes the view, and
 * draw lays the digit images left to right.
 */
package com.media.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

import org.xmlpull.v1.XmlPullParser;

public class NumberDrawable extends BaseFrameView {
	private Paint paint = null;
	/**
	 * The index is the digit value. Slots from the first failed load onward stay null.
	 */
	private AdBitmapSource[] digits = new AdBitmapSource[10];
	private Expression numberSource;
	private String baseName;
	private String suffix;

	public NumberDrawable(ViewContext context) {
		super(context);
	}

	private void measureDigits() {
		try {
			String s = "" + (int)numberSource.evaluate();
			int width = 0;
			int height = 0;
			for (int i = 0; i < s.length(); i ++) {
				// Subtracting '0' turns a character into its index, so '7' maps to 7.
				AdBitmapSource d = digits[s.charAt(i) - '0'];
				// The width is the sum of the digit widths and the height is the tallest digit.
				// For 42 with widths 20 and 18, the width is 38.
				width += d.getImageWidth();
				if (height < d.getImageHeight())
					height = d.getImageHeight();
			}
			setSize(width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			String s = "" + (int)numberSource.evaluate();
			// right is the x cursor. It moves only past bitmaps that were drawn.
			int right = 0;

			for (int i = 0; i < s.length(); i ++) {
				AdBitmapSource d = digits[s.charAt(i) - '0'];
				Bitmap bitmap = d.getBitmap();
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, right, 0, paint);
					right += bitmap.getWidth();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean onSetAlpha(int alpha) {
		// Returning false leaves the alpha to the View framework.
		if (android.os.Build.VERSION.SDK_INT <= 19) {
			return false;
		}
		// The paint is created lazily, so draw may pass a null paint until alpha is set.
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		// Limits alpha to the 0 to 255 range of Paint.
		if (alpha < 0) alpha = 0;
		if (alpha > 255) alpha = 255;
		paint.setAlpha(alpha);
		return true;
	}

	public boolean parseElement(XmlPullParser parser, String baseURL) {
		readAttributes(parser);
		try {
			String src = parser.getAttributeValue(null, "src");

			// "img/num.png" gives baseName "img/num" and suffix ".png", so the digits load as
			// "img/num_0.png" and onward.
			int index = src.lastIndexOf('.');
			baseName = src.substring(0, index);
			suffix = src.substring(index);

			String number = parser.getAttributeValue(null, "number");
			numberSource = new Expression(context, "number", number, 0, null, false);

			/* load digit images name_0.ext .. name_9.ext, stopping at the first failure */
			for (int i = 0; i < 10; i ++) {
				try {
					digits[i] = context.load(
							baseName + "_" + i + suffix,
							this, 3);
				} catch (Exception e) {
					break;
				}
			}

			// onPropertyChanged handles "number" by measuring again.
			numberSource.addChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// readElement runs even when the setup above threw.
		return readElement(parser, baseURL);
	}

	@Override
	public void onPropertyChanged(String propertyName, float value) {
		// Changes to "number" are handled here and not passed to the base class.
		if (propertyName.equals("number")) {
			measureDigits();
		} else {
			super.onPropertyChanged(propertyName, value);
		}
	}
}
