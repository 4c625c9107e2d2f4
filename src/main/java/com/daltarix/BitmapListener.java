/*
 * Callback for changes to the bitmap stored under a path and scale.
 */
package com.daltarix;

interface BitmapListener {
    public void onChanged(String path, float scale, boolean decode);
}
