// Stands in for the Dangle (当乐) SDK's image loader: fetches a bitmap over HTTP off the main thread, reports it (null on failure or without an address) on the main thread.
package com.dorrevik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void loadBitmap(String url, ImageLoadListener listener) { load(url, listener, true); }

	public void loadImage(String url, ImageLoadListener listener) { load(url, listener, false); }

	private void load(final String url, final ImageLoadListener listener, final boolean bitmap) {
		Thread thread = new Thread(() -> {
			Bitmap b = null;
			if (Uri.parse(url).getHost() != null) // without an SDK address (sdk_url) nothing is fetched: callers keep their own images
			try {
				HttpURLConnection c = (HttpURLConnection)new URL(url).openConnection();
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				try (InputStream in = c.getInputStream()) {
					b = BitmapFactory.decodeStream(in);
				} finally {
					c.disconnect();
				}
			} catch (Exception e) {
				System.out.println("ImageLoader: " + url + " " + e);
			}
			final Bitmap result = b;
			handler.post(() -> {
				if (bitmap) listener.onLoaded(result, url);
				else listener.onImageLoaded(result, url);
			});
		});
		thread.setDaemon(true);
		thread.start();
	}

	public interface ImageLoadListener {
		default void onLoaded(Bitmap bitmap, String url) {}

		default void onImageLoaded(Bitmap bitmap, String url) {}
	}
}
