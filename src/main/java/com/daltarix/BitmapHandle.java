/*
 * Presents one BitmapLoader entry, named by key and scale, as a BackgroundImage and forwards size
 * and bitmap requests with that same pair. The constructor requests the bitmap with load 1 before
 * it registers itself as a listener; later getBitmap calls pass 0, and change notifications go
 * straight back to the loader.
 */
package com.daltarix;

import android.graphics.Bitmap;

import com.render.image.background.BackgroundImage;

public class BitmapHandle implements BitmapListener,BackgroundImage {
    BitmapLoader loader;
    String key;
    float scale;

    public BitmapHandle(BitmapLoader cache, String key, float scale) {
        this.loader = cache;
        this.key = key;
        this.scale = scale;
        loader.getBitmap(key,scale, 1);
        loader.addListener(key, scale, this);
    }

    @Override
    public int getHeight() {
        return loader.getHeight(key, scale);
    }

    @Override
    public int getWidth() {
        return loader.getWidth(key, scale);
    }

    @Override
    public Bitmap getBitmap() {
        return loader.getBitmap(key, scale, 0);
    }

    @Override
    public void onChanged(String path, float scale, boolean decode) {
        loader.onChanged(path, scale, decode);
    }

}
