/*
 * Holds one cached bitmap with its scaled size and a set of weakly held listeners. The bitmap and
 * size are guarded by the entry's own lock and the listener set by its own lock. A width or height
 * of -1 means the size is not yet known.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;

// A cached bitmap for one path and scale, with its size and
// weakly held listeners.
class BitmapEntry {
	private Bitmap bitmap;
	String url;
	float scale;
	private int width = -1;
	private int height = -1;
	private HashSet<WeakReference<BitmapListener>> callbacks;

	// Construction
	BitmapEntry(String url, float scale) {
		callbacks = new HashSet<WeakReference<BitmapListener>>();
		this.url = url;
		this.scale = scale;
	}

	// Properties
	public int getHeight() {
		synchronized(this) {
			return this.height;
		}
	}
	public int getWidth() {
		synchronized(this) {
			return this.width;
		}
	}
	public boolean hasSize() {
		synchronized(this) {
			// Either dimension still at -1 gives false, e.g. width 200 with height -1.
			return width != -1 && height != -1;
		}
	}
	
	public void recycle() {
		synchronized(this) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}		
	}
	
	// Drops callbacks whose listener was collected; returns how many remain
	public int pruneCallbacks() {
		synchronized(callbacks) {
			// The set is rebuilt and copied back so the callbacks object, which is also the lock,
			// stays the same.
			HashSet<WeakReference<BitmapListener>> filtered = new HashSet<WeakReference<BitmapListener>>();
			for (WeakReference<BitmapListener> ref : callbacks) {
				if (ref.get() != null) {
					filtered.add(ref);
				}
			}
			callbacks.clear();
			callbacks.addAll(filtered);
			return callbacks.size();
		}
	}

	public void setSize(int width, int height) {
		synchronized(this) {
			this.width = width;
			this.height = height;
		}
	}
	
	public void setBitmap(Bitmap bitmap) { 
		synchronized(this) {
			this.bitmap = bitmap;
			// A null bitmap leaves the earlier width and height in place.
			if (bitmap != null) {
				this.width = bitmap.getWidth();
				this.height = bitmap.getHeight();
			}
		}
	}
	
	public void addCallback(BitmapListener listener) {
		synchronized(callbacks) {
			for (WeakReference<BitmapListener> ref : callbacks) {
				// Identity comparison keeps the same listener from being added twice.
				if (ref.get() == listener) {
					return;
				}
			}
			callbacks.add(new WeakReference<BitmapListener>(listener));
		}
	}
	
	public void notifyCallbacks(boolean loaded) {
		synchronized(callbacks) {
			for (WeakReference<BitmapListener> callback : callbacks) {
				BitmapListener listener = callback.get();
				if (listener != null) {
					// Called while the listener set is locked; the base manager reaches this from
					// a runnable posted to the main thread.
					listener.onChanged(url, scale, loaded);
				}
			}
		}
	}
	
	public Bitmap getBitmap() {
		synchronized(this) {
			return this.bitmap;
		}
	}
}
