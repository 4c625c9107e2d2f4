/*
 * Supplies bitmaps and their sizes by key and scale, and registers listeners for the same pair.
 */
package com.daltarix;

import android.graphics.Bitmap;

public interface BitmapLoader {

    public int getHeight(String key, float scale);

    public int getWidth(String key, float scale);

    /**
     * BitmapHandle passes 1 once when it is built and 0 on later reads.
     */
    public Bitmap getBitmap(String key,
                             float scale, int load);

    public void addListener(String path, float scale,
                     BitmapListener listener);

    public void onChanged(String path, float scale,
                    boolean decode);
}
