/*
 * Callback registered through BitmapManager.addListener for a key and scale pair.
 */
package com.obrenix.adengine.bitmap;

interface BitmapListener {
	public void onChanged(String key, float scale, boolean async);
}
