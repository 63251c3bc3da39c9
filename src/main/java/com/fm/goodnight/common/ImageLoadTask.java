/*
 * Decodes a bitmap off the main thread in two passes: the first reads only the bounds, the second
 * decodes at a power-of-two sample size. The result is set on the view on the main thread.
 */
package com.fm.goodnight.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads a local picture file, scaled down to about the given size, into an image view.
 */
public class ImageLoadTask extends MediaAsync<String, Bitmap> {
	private final ImageView imageView;
	private final int size;

	public ImageLoadTask(Context context, ImageView imageView, int size) {
		this.imageView = imageView;
		this.size = size;
	}

	@Override
	protected Bitmap doInBackground(String... paths) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(paths[0], options);
		int sample = 1;
		// Doubles the sample while the halved long side still reaches size. Example: 4000 px and
		// size 1000: 4000/2 = 2000 ≥ 1000 gives 2, 4000/4 = 1000 ≥ 1000 gives 4, 4000/8 = 500
		// stops, so the sample is 4. A size of 0 or less keeps 1.
		while (size > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(paths[0], options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed decode returns null and leaves the view as it was.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
