/*
 * Extends the bitmap manager with one handle per path-and-scale key, a set of tracked pixel
 * buffers and a relay to the SDK host. loadHandle starts a load and stores the handle under the
 * key that onChanged later looks up, so only loads that have a handle reach the host bridge.
 * destroy runs the base teardown before dropping the requests and the host.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

import com.obrenix.adengine.lk_sdkwrapper.SdkHost;

import java.util.HashMap;
import java.util.HashSet;

public class BitmapCacheManager2 extends BitmapManager2 implements BitmapListener, BitmapManager {

	private SdkHost sdkHost;
	private HashMap<String, BitmapHandle> requests = new HashMap<String, BitmapHandle>();
	private HashSet<LazyBitmap> buffers = new HashSet<LazyBitmap>();
	
	// Utility
	@Override
	public int getHeight(String path, float scale) {
		BitmapEntry entry = getEntry(path, scale);
		return entry.getHeight();
	}

	@Override
	public void destroy() {
		synchronized(this) {
			super.destroy();
			requests = null;
			sdkHost = null;
		}
	}

	@Override
	public int getWidth(String path, float scale) {
		BitmapEntry entry = getEntry(path, scale);
		return entry.getWidth();
	}

	// Starts loading and returns the handle for this path and scale
	public BitmapHandle loadHandle(String path, float startScale,
			int priority) {
		synchronized(this) {
			loadBitmap(path, startScale, priority);
			// Uses the base cache's key format, e.g. path "a.png" at scale 1.0f gives "a.png_1.0",
			// so repeated calls for the same pair return the same handle.
			String key = buildKey(path, startScale);
			BitmapHandle handle = requests.get(key);
			if (handle == null) {
				handle = new BitmapHandle(this, path, startScale);
				requests.put(key, handle);
			}
			return handle;
		}
	}

	public LazyBitmap obtainBuffer(int width, int height, Bitmap.Config config) {
		LazyBitmap buffer = new LazyBitmap(width, height, config);
		this.buffers.add(buffer);
		return buffer;
	}

	@Override
	public void recycleLoaded() {
		for (LazyBitmap buffer : buffers) {
			buffer.recycle();
		}
		// Tracked buffers are recycled before the base class recycles the loaded entries.
		super.recycleLoaded();
	}

	public void setSdkHost(SdkHost sdkHost) {
		this.sdkHost = sdkHost;
	}

	@Override
	public void onChanged(String path, float scale, boolean loaded) {
		// Only successful loads are relayed; recycle notifications with loaded false are ignored,
		// and any exception from the lookup or the bridge call is swallowed.
		if (loaded) {
			try {
				String key = buildKey(path, scale);
				BitmapHandle handle = requests.get(key);
				if (handle != null) {
					sdkHost.getSdkBridge().onBitmapChanged(handle);
				}
			} catch (Exception ex) {
				
			}
		}
	}

}
