package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

// A BitmapManager keeps a cache of bitmap entries keyed by path and scale.
// Bitmaps are either decoded on the calling thread or queued on a
// background HandlerThread; listeners are notified on the main thread.
public class BitmapManager2 {
	// Cache of file bytes
	FileBitmapCache fileCache;

	// Entries keyed by path and scale
	HashMap<String, BitmapEntry> bitmapCache;

	// Decodes bitmaps from the cached file bytes
	BitmapCacheManager bitmapDecoder;

	// Posts listener callbacks on the main thread
	Handler mainHandler;

	// Background thread for the load handler
	private HandlerThread handlerThread;
	private LoadHandler loadHandler;
	private BlockingHandler decodeBlocker;
	private BlockingHandler stopBlocker;
	private BitmapDecoder scheduleHandler;
	
	// Control / Settings
	private int priorityThreshold;
	private float baseScale;
	private float scaleFactor;

	// Loaded Size for Memory Management
	private ArrayList<BitmapEntry> loadedEntries;
	private HashMap<BitmapEntry, Long> entrySizes;
	private long maxCacheBytes;
	private int screenWidth = -1;
	private int screenHeight = -1;

	private int upperBound = 4;
	private int lowerBound = 0;
	private boolean throttled = false;
	private int requestCounter = -1;

	private boolean destroyed = false;
	
	private boolean cacheEnabled = true;

	// Construction
	public BitmapManager2() {
		// Defaults
		bitmapCache = new HashMap<String, BitmapEntry>();
		fileCache = new FileBitmapCache();
		bitmapDecoder = new BitmapCacheManager();
		priorityThreshold = 1;
		scaleFactor = 1.0f;
		baseScale = 1.0f;
		mainHandler = new Handler(Looper.getMainLooper());
		loadedEntries = new ArrayList<BitmapEntry>();
		entrySizes = new HashMap<BitmapEntry, Long>();
		maxCacheBytes = 0;
		startThread();
	}

	// Releases loaded bitmaps, caches and the loader thread.
	public void destroy() {
		synchronized (this) {
			destroyed = true;
			// Loading is cancelled before bitmaps are recycled so the handler does not set a
			// bitmap on an entry being recycled.
			cancelLoading();
			recycleLoaded();
			clearCaches();
			handlerThread.quit();
			cancelScheduled();
			bitmapCache.clear();
			fileCache.clear();
			// With bitmapDecoder null, decodeBitmap returns null for any later request.
			bitmapDecoder = null;
			loadedEntries.clear();
			entrySizes.clear();
		}
	}

	// Blocks the stop handler and clears the file cache.
	public void clearCaches() {
		synchronized (this) {
			blockStopHandler();
			fileCache.clear();
		}
	}

	// Recycles every loaded bitmap and notifies listeners that it is gone.
	public void recycleLoaded() {
		synchronized (this) {
			blockDecodeHandler();
			for (int i = 0; i < loadedEntries.size(); ++i) {
				BitmapEntry entry = loadedEntries.get(i);
				entry.recycle();
				postNotify(entry.url, entry.scale, false);
			}
		}
	}

	// Cancels the load handler; a new one is created on the next queued load.
	public void cancelLoading() {
		synchronized(this) {
			if (loadHandler != null) {
				loadHandler.cancel(true);
				loadHandler = null;
			}
		}
	}
	
	public void setScreenSize(int width, int height) {
		synchronized(this) {
			// A 480x853 screen is recorded as 480x854.
			if (width == 480 && height == 853) {
				height = 854;
			}
			screenWidth = width;
			screenHeight = height;
			// The 4L makes the product long; 480x854 gives 1639680 bytes.
			maxCacheBytes = width * height * 4L; // 4 bytes per pixel
		}
	}
	
	public void setPriorityThreshold(int threshold) {
		synchronized(this) {
			priorityThreshold = threshold;
		}
	}

	public void setLoadDelay(long ms) {
		synchronized (this) {
			if (loadHandler == null) {
				loadHandler = new LoadHandler(handlerThread.getLooper());
			}
			loadHandler.setDelay(ms);
		}
	}

	public void resumeLoading() {
		synchronized (this) {
			if (loadHandler != null) {
				loadHandler.resume();
			}
		}
	}
	
	// The requested priority is clamped to the configured bounds:
	// 0 does nothing, 2 queues a file read, 3 queues a decode and
	// 4 decodes on the calling thread. The image bounds are read
	// first unless the mode is 4.
	public Bitmap loadBitmap(String url, float scale, int lowerBound) {
		int upperBound;
		synchronized(this) {
			requestCounter += 1;
			int request = requestCounter;
			upperBound = this.upperBound;
			// A requested bound above upperBound is left at upperBound; otherwise it is raised to
			// at least lowerBound. With bounds 0..4, a request of 7 gives 4 and a request of 3
			// stays 3.
			if (lowerBound <= this.upperBound) {
				upperBound = this.lowerBound;
				if (lowerBound >= this.lowerBound) {
					upperBound = lowerBound;
				}
			}
			// While throttled, early requests are decoded immediately
			if (this.throttled && request < this.priorityThreshold) {
				upperBound = 4;
			}
		}
		// Create the entry / check in the cache
		BitmapEntry entry = lookupEntry(url, scale, true);

		Bitmap buffered = entry.getBitmap();
		if (buffered == null && upperBound != 0) {

			// Read the image bounds
			try {
				// Mode 4 skips reading bounds because the decode below sets the size from the
				// bitmap itself.
				if (upperBound != 4 && !entry.hasSize()) {
					BitmapFactory.Options options = readBounds(url);
					// A scale of -1 means screen size, so the entry takes the screen dimensions
					// instead of the file's.
					if (scale == -1) {
						int w;
						int h;
						synchronized (this) {
							w = screenWidth;
							h = screenHeight;
						}
						entry.setSize(w, h);
					} else {
						// The 0.5f rounds to the nearest pixel: width 101 at scale 0.5 gives
						// (int)51.0 = 51.
						entry.setSize(
								(int) (options.outWidth * scale + 0.5f),
								(int) (options.outHeight * scale + 0.5f));
					}
					int width = entry.getWidth();
					int height = entry.getHeight();
					synchronized (this) {
						// The containsKey check keeps an entry from being counted twice when the
						// bounds pass and a later decode both record it.
						if (!entrySizes.containsKey(entry)) {
							// Four bytes per pixel, computed as long so large sizes do not
							// overflow int.
							entrySizes.put(entry, width * height * 4l);
							loadedEntries.add(entry);
						}
					}
				}
			} catch (Exception e) {
			}

			try {
				if (upperBound == 2) {
					queueLoad(entry, true);
				} else if (upperBound == 3) {
					queueLoad(entry, false);
				}
			} catch (Exception e) {
			}

			if (upperBound == 4) {
				Bitmap bmp = decodeBitmap(url, scale);
				if (bmp != null) {
					entry.setBitmap(bmp);
					int width = entry.getWidth();
					int height = entry.getHeight();
					synchronized (this) {
						if (!entrySizes.containsKey(entry)) {
							entrySizes.put(entry, width * height * 4l);
							loadedEntries.add(entry);
						}
					}
					postNotify(url, scale, true);
				}
			}

			// A decoded image may exist on the thread.
			buffered = entry.getBitmap();
		}

		return buffered;
	}

	// Methods private to Bitmap Manager2
	
	// Decodes the cached file bytes; a scale of -1 decodes to the screen size.
	private Bitmap decodeBitmap(String url, float scale) {
		Bitmap bmp = null;
		int width = 0;
		int height = 0;
		if (scale == -1) {
			synchronized(this) {
				width = screenWidth;
				height = screenHeight;
			}
		}
		try {
			if (bitmapDecoder != null) {
				bmp = bitmapDecoder.getBitmap(url, scale, width, height, fileCache.getBytes(url));
			}
		} catch (Throwable th) {
		}
		return bmp;
	}

	// Cache Management Functions
	protected String buildKey(String url, float startScale) {
		// Keys join path and scale with "_", so "a.png" at 1.0 becomes "a.png_1.0".
		return url + "_" + startScale;
	}
	private BitmapEntry lookupEntry(String url, float scale, boolean createIfMissing) {
		BitmapEntry entry;
		synchronized (this) {
			String key = buildKey(url, scale);
			entry = bitmapCache.get(key);
			if (createIfMissing && entry == null) {
				entry = new BitmapEntry(url, scale);
				bitmapCache.put(key, entry);
			}
		}
		return entry;
	}

	// Message 0 reads the file bytes, message 1 decodes the bitmap
	private void queueLoad(BitmapEntry entry, boolean noImage) {
		synchronized (this) {
			if (loadHandler == null) {
				loadHandler = new LoadHandler(handlerThread.getLooper());
			}
			if (cacheEnabled) {
				// What 0 only reads file bytes into the cache; what 1 decodes and notifies.
				int what = noImage ? 0 : 1;
				// hasMessages with the same entry object stops a second identical request from
				// being queued.
				if (!loadHandler.hasMessages(what, entry)) {
					Message msg = loadHandler.obtainMessage(what, entry);
					loadHandler.sendMessage(msg);
				}
			}
		}
	}

	private BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}
	
	// Listener Events
	private void postNotify(final String url, final float scale, final boolean loaded) {
		// Runs on the main thread; once destroyed no callbacks are delivered.
		if (!destroyed) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					setEntryCancelled(url, scale, loaded);
				}
			});
		}
	}
	private void setEntryCancelled(String url, float scale, boolean loaded) {
		if (!destroyed) {
			BitmapEntry entry = lookupEntry(url, scale, false);
			if (entry != null) {
				// Listeners that were garbage collected are dropped first and notification is
				// skipped when none remain.
				if (entry.pruneCallbacks() != 0) {
					entry.notifyCallbacks(loaded);
				}
			}
		}
	}

	// Threading Below
	private void startThread() {
		handlerThread = new HandlerThread("BitmapManager", -1);
		handlerThread.start();
	}

	private void blockStopHandler() {
		synchronized (this) {
			if (stopBlocker != null) {
				stopBlocker.setBlocked(true);
			}
		}
	}

	private void blockDecodeHandler() {
		synchronized (this) {
			if (decodeBlocker != null) {
				decodeBlocker.setBlocked(true);
			}
		}
	}

	private void cancelScheduled() {
		synchronized (this) {
			if (scheduleHandler != null) {
				scheduleHandler.removeMessages(0);
			}
		}
	}

	// Cache Management Classes and Methods
	public void addListener(final String url, final float scale, BitmapListener listener) {
		BitmapEntry entry = lookupEntry(url, scale, true);
		entry.addCallback(listener);
	}

	public BitmapEntry getEntry(String url, float startScale) {
		BitmapEntry entry;
		synchronized(this) {
			String key = buildKey(url, startScale);
			entry = bitmapCache.get(key);
		}
		return entry;
	}

	// Reads file bytes or decodes bitmaps on the background thread;
	// can be delayed, resumed and cancelled.
	class LoadHandler extends Handler {
		public volatile boolean cancelled = false;
		public volatile boolean paused = false;
		private volatile long delayMillis = 0;
		public LoadHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			if (!cancelled) {
				synchronized(this) {
					// A paused handler waits at most delayMillis once before continuing; resume()
					// wakes it early.
					if (paused) {
						try {
							// wait(0) waits until notify, so a delay of 0 holds the message until
							// resume() or cancel().
							this.wait(delayMillis);
						} catch (InterruptedException e) {
						}
						paused = false;
					}
				}
				if (!cancelled) {
					BitmapEntry entry = (BitmapEntry) msg.obj;
					if (entry.getBitmap() == null) {
						if (msg.what == 0) {
							BitmapManager2.this.fileCache.getBytes(entry.url);
						} else {
							Bitmap bmp = BitmapManager2.this.decodeBitmap(entry.url, entry.scale);
							if (bmp != null) {
								// The cancel flag is checked again after the decode, since cancel
								// can arrive while decoding; the new bitmap is then recycled
								// instead of stored.
								if (cancelled) {
									bmp.recycle();
								} else {
									entry.setBitmap(bmp);
									// this triggers notification for success
									BitmapManager2.this.postNotify(entry.url, entry.scale, true);
								}
							}
						}
					}
				}
			}
		}
		public void resume() {
			synchronized(this) {
				paused = false;
				notify();
			}
		}
		public void setDelay(long delay) {
			synchronized(this) {
				paused = true;
				this.delayMillis = delay;
			}
		}
		public void cancel(boolean cancelled) {
			synchronized(this) {
				this.cancelled = cancelled;
				// Resuming wakes a handler sleeping in handleMessage so it sees the cancel flag at
				// once.
				resume();
				// Only queued file reads (what 0) are removed; queued decodes still run but return
				// early while cancelled.
				removeMessages(0);
			}
		}
	}
	
	class BitmapDecoder extends Handler {
		
	}

	class BlockingHandler extends Handler {
		
		public void setBlocked(boolean blocked) {
			throw null;
		}
	}
}
