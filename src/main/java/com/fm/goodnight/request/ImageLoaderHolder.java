/*
 * Lazily builds one Volley ImageLoader on RequestHelper's shared queue. Its ImageCache stores
 * bitmaps by URL in an LruCache.
 */
package com.fm.goodnight.request;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The Volley image loader the screens share, with its pictures kept in memory.
 */
public class ImageLoaderHolder {
	private static ImageLoader imageLoader;

	/**
	 * Synchronized, so two first calls on different threads still create only one loader and one
	 * cache.
	 */
	public static synchronized ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// The limit is in bytes because sizeOf returns each bitmap's byte count. Past 4 MiB in
			// total, the least recently used pictures are evicted.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
			imageLoader = new ImageLoader(RequestHelper.getQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}
}
