/*
 * Ties one key and scale to a BitmapManager: the constructor asks for a load with cached set to 1,
 * then registers itself as listener for that pair. Size queries and getBitmap (with cached 0)
 * forward to the manager, and change notices are passed straight back to it.
 */
package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

/**
 * 位图操作类
 */
public class BitmapHandle implements BitmapListener, AdBitmapSource {

    String key;

    float scale;

    BitmapManager manager;

    public BitmapHandle(BitmapManager manager, String key, float scale) {
        this.manager = manager;
        this.key = key;
        this.scale = scale;
        this.manager.loadBitmap(key, scale, 1);
        this.manager.addListener(key, scale, this);
    }

    @Override
    public int getImageWidth() {
        return this.manager.getWidth(key, scale);
    }

    @Override
    public int getImageHeight() {
        return this.manager.getHeight(key, scale);
    }

    @Override
    public Bitmap getBitmap() {
        return this.manager.loadBitmap(key, scale, 0);
    }

    @Override
    public void onChanged(String key, float scale, boolean async) {
        this.manager.onChanged(key, scale, async);
    }

}
