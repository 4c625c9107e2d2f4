/*
 * Supplies a bitmap together with its reported image width and height.
 */
package com.obrenix.adengine.lk_interfaces;

import android.graphics.Bitmap;

public interface AdBitmapSource {
    int getImageHeight();

    int getImageWidth();

    Bitmap getBitmap();
}
