package com.obrenix.adengine.bitmap;

import android.graphics.Bitmap;

public interface BitmapManager {
	/**
	 * 获取位图的宽度.
	 * 
	 * @param key
	 *            位图键值
	 * @param scale
	 *            位图缩放比例
	 * @return 位图宽度
	 */
	public int getWidth(String key, float scale);

	/**
	 * 获取位图的高度.
	 * 
	 * @param key
	 *            位图键值
	 * @param scale
	 *            位图缩放比例
	 * @return 位图高度
	 */
	public int getHeight(String key, float scale);

	/**
	 * 读取一个位图.
	 * 
	 * @param key
	 *            位图键值
	 * @param scale
	 *            位图缩放比例
	 * @return 位图
	 */
	public Bitmap loadBitmap(String key, float scale, int cached);

	/**
	 * 值改变时, 该函数将被调用
	 */
	public void onChanged(String key, float scale, boolean async);

	/**
	 * Registers handle to receive onChanged for this key and scale.
	 */
	public void addListener(String key, float scale, BitmapListener handle);

}
