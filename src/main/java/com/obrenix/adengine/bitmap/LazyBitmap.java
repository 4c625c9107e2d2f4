/*
 * Owns one bitmap of fixed size and config, created in the constructor, with every access
 * synchronized on the object. recycle frees and drops it, after which getBitmap returns null until
 * createBitmap is called again.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

public class LazyBitmap implements AdBitmapSource {
    public Bitmap bitmap;
    public int height;
    public int width;
    public Bitmap.Config config;

    public LazyBitmap(int w, int h, Bitmap.Config config) {
        this.width = w;
        this.height = h;
        this.config = config;
        createBitmap();
    }

    @Override
    public int getImageWidth() {
        synchronized (this) {
            return width;
        }
    }

    @Override
    public int getImageHeight() {
        synchronized (this) {
            return height;
        }
    }

    @Override
    public Bitmap getBitmap() {
        synchronized (this) {
            return bitmap;
        }
    }

    public void createBitmap() {
        synchronized (this) {
            // Calling this while a bitmap exists does nothing, so repeated calls never allocate
            // twice.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, config);
            }
        }
    }

    public void recycle() {
        synchronized (this) {
            if (bitmap != null) {
                bitmap.recycle();
                // Clearing the field lets createBitmap make a fresh bitmap instead of keeping a
                // recycled one.
                bitmap = null;
            }
        }
    }

}
