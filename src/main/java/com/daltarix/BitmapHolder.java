/*
 * Owns one blank bitmap of a fixed size and config, created in the constructor and exposed as a
 * BackgroundImage. Every accessor locks the holder, so a read cannot interleave with recycle or
 * createBitmap.
 */
package com.daltarix;

import android.graphics.Bitmap;

import com.render.image.background.BackgroundImage;

public class BitmapHolder implements BackgroundImage {
    public int width;
    public int height;
    public Bitmap bitmap;
    public Bitmap.Config config;

    public BitmapHolder(int width, int height,Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
        createBitmap();
    }

    @Override
    public synchronized int getHeight() {
        return height;
    }

    @Override
    public synchronized int getWidth() {
        return width;
    }

    @Override
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Does nothing while a bitmap exists; after recycle it makes a fresh one with the stored size
     * and config.
     */
    public synchronized void createBitmap() {
        if (bitmap != null)
            return;
        bitmap = Bitmap.createBitmap(width, height, config);
    }

    public synchronized void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
