/*
 * Receives each finished ImageLoader download for the floating button: when counted, it tallies
 * success or failure in the button's static counters, then hands only non-null bitmaps to
 * cacheBitmap.
 */
package com.dorrevik.widget;

import android.graphics.Bitmap;

import com.dorrevik.util.ImageLoader;

/**
 * ImageLoader的加载回调
 * 
 */
final class ImageLoadCallback implements ImageLoader.ImageLoadListener {
	final FloatingBearButton button;
	private final boolean counted;

	/**
	 * @param counted
	 *            是否统计图片加载个数信息
	 */
	ImageLoadCallback(FloatingBearButton button, boolean counted) {
		this.button = button;
		this.counted = counted;
	}

	@Override
	public void onLoaded(Bitmap bitmap, String url) {
		if (counted) {
			if (bitmap != null) {
				FloatingBearButton.loadedCount++;
			} else {
				FloatingBearButton.failedCount++;
			}
		}
		if (bitmap != null) {
			button.cacheBitmap(bitmap, url);
		}
	}
}
