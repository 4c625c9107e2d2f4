/*
 * Hands out decoded bitmaps per key and scale factor, keeping each only through a weak reference
 * so memory can reclaim it and the next request rebuilds it. getBitmap finds or creates a
 * BitmapEntry under the manager's lock, then lets that entry decode under its own lock, so a slow
 * decode blocks only requests for the same key and scale. An entry reuses its bitmap while it is
 * alive and not recycled; otherwise it decodes the caller's bytes, falls back to reading the key
 * as a file path, and resizes the result.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 位图缓存管理类
 */
class BitmapCacheManager {
    private HashMap<String, BitmapEntry> entries = new HashMap<String, BitmapEntry>();

    /**
     * Width and height are stored only when the entry is first made; later calls with the same key
     * and scale reuse the first sizes.
     */
    private BitmapEntry getEntry(String key, float scale, int width, int height) {
        String k2 = buildKey(key, scale);
        synchronized (this) {
            if (entries.get(k2) == null) {
                entries.put(k2, new BitmapEntry(key, scale, width, height));
            }
            return entries.get(k2);
        }
    }

    public Bitmap getBitmap(String key, float scale, int width, int height, byte[] bytes) {
        BitmapEntry entry = getEntry(key, scale, width, height);
        return entry.decode(bytes);
    }

    /**
     * Map key for one key and scale pair, e.g. "icon" with 0.5 gives "icon_0.5", and with -1 gives
     * "icon_-1.0".
     */
    protected String buildKey(String key, float scale) {
        return key + "_" + scale;
    }

    class BitmapEntry {
        private String path;
        private WeakReference<Bitmap> cachedBitmap;
        private float scale;
        private int width, height;

        BitmapEntry(String path, float scale, int width, int height) {
            this.path = path;
            this.scale = scale;
            this.width = width;
            this.height = height;
        }

        /**
         * 返回一个位图, 若_bytes不为null的话, 将调用BitmapFactory.decodeByteArray 生成位图
         */
        public Bitmap decode(byte[] _bytes) {
            synchronized (this) {
                Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = null;
                    // With no live bitmap and null bytes, the method returns null without trying
                    // the file.
                    if (_bytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(_bytes, 0, _bytes.length);
                        if (bitmap == null) {
                            // 尝试重新从文件系统读取
                            FileBitmapCache c = new FileBitmapCache();
                            byte[] array = c.getBytes(path);
                            // If that read fails too, array is null and the bitmap stays null.
                            bitmap = array == null ? null : BitmapFactory.decodeByteArray(array, 0, array.length);
                        }
                        if (bitmap != null) {
                            // Scale -1, or a stored size of exactly 480x854, means resize to the
                            // stored width and height; any other scale multiplies both sides, so 2
                            // turns 100x50 into 200x100, while 1 keeps the decoded bitmap as is.
                            if (scale != -1 && (!(this.width == 480 && this.height == 854))) {
                                if (scale != 1) {
                                    Matrix mx = new Matrix();
                                    mx.postScale(scale, scale);
                                    Bitmap old = bitmap;
                                    bitmap = Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(),
                                            mx, true);
                                    // The unscaled source is recycled once the copy exists, so
                                    // only the result is cached.
                                    old.recycle();
                                }
                            } else {
                                if (bitmap.getWidth() != this.width || bitmap.getHeight() != this.height) {
                                    Bitmap old = bitmap;
                                    bitmap = Bitmap.createScaledBitmap(old, this.width, this.height, true);
                                    old.recycle();
                                }
                            }
                            // Only callers holding the returned bitmap keep it alive; once it is
                            // collected, the next decode starts over from bytes.
                            cachedBitmap = new WeakReference<Bitmap>(bitmap);
                        }
                    }
                }
                return bitmap;
            }
        }
    }
}
