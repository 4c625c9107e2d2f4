/*
 * Caches decoded bitmaps per path and scale under a key that joins the two. getBitmap finds or
 * creates a ScaledEntry while holding the cache lock, then decodes outside that lock. Each entry
 * locks only itself and keeps its bitmap through a weak reference, so it decodes again once the
 * bitmap is collected or recycled. If the passed bytes fail to decode, the entry reads the file at
 * its own path, tries once more, and then scales the result.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class BitmapCache {

	private HashMap<String, ScaledEntry> entries = new HashMap<String, ScaledEntry>();

	private ScaledEntry getOrCreate(String path, float scale, int width,
			int height) {
		// Path "a.png" with scale 0.5 gives key "a.png_0.5"; buildKey is protected, so a subclass
		// can change how entries are shared.
		String key = buildKey(path, scale);
		synchronized (this) {
			// Check and insert share one lock, so two callers with the same key get the same
			// entry; the first caller's width and height are the ones kept.
			if (entries.get(key) == null) {
				entries.put(key, new ScaledEntry(path, scale, width, height));
			}
			return entries.get(key);
		}
	}

	public Bitmap getBitmap(String path, float scale, int width, int height,
			byte[] bts) {
		ScaledEntry e = getOrCreate(path, scale, width, height);
		return e.decode(bts);
	}

	protected String buildKey(String path, float scale) {
		return path + "_" + scale;
	}

	class ScaledEntry {
		private String path;
		private float scale;
		private WeakReference<Bitmap> ref;
		private int width;
		private int height;

		ScaledEntry(String path, float scale, int width, int height) {
			this.path = path;
			this.scale = scale;
			this.width = width;
			this.height = height;
		}

		public synchronized Bitmap decode(byte[] bts) {
			if (ref != null) {
				Bitmap bitmap = ref.get();
				if (bitmap != null && !bitmap.isRecycled())
					return bitmap;
			}
			// With no live cached bitmap and null bytes, the entry returns null and does not read
			// the file.
			if (bts == null)
				return null;
			Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
			if (bitmap == null) {
				FileBytesCache caches = new FileBytesCache();
				bts = caches.load(path);
				if (bts == null)
					return null;
				bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
			}
			if (bitmap == null)
				return null;
			Bitmap scaledBitmap = bitmap;
			// If scale is not -1 and the size is anything but exactly 480 by 854, the bitmap is
			// scaled by the factor, and a factor of 1 keeps it as decoded. Otherwise it is resized
			// to width by height; for example, scale -1 with 100 by 200 turns a 50 by 50 decode
			// into 100 by 200.
			if (scale != -1 && (width != 480 || height != 854)) {
				if (scale != 1) {
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale); // 长和宽放大缩小的比例
					scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap.recycle();
				}
			} else if (bitmap.getWidth() != width
					|| bitmap.getHeight() != height) {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
						true);
				bitmap.recycle();
			}
			// Only a weak reference is kept, so callers must hold the returned bitmap themselves
			// to keep it alive.
			ref = new WeakReference<Bitmap>(scaledBitmap);
			return ref.get();
		}
	}

}
