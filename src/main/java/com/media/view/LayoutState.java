/*
 * Holds layout values as package-visible fields: origin, position, size, rotation, scale, pivot,
 * offsets, bounds and a paint.
 */
package com.media.view;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class LayoutState {
	Point origin;
	Point position;
	float width;
	float height;
	float rotation;
	float scale;
	Point pivot;
	Point size;
	float offsetX;
	float offsetY;
	Rect bounds;
	Paint fieldPaint;
}
