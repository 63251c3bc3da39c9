/*
 * Replaces ImageView's own drawing. onDraw gets a bitmap of the current drawable through
 * getBitmap, which also keeps the paint's shader pointed at that bitmap. It then scales and
 * centers the shader so the bitmap covers a circle as wide as the smaller side of the padded area.
 */
package com.fm.goodnight.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image center-cropped into a circle (avatars).
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	/**
	 * Identity of the drawable that the cached bitmap and shader were made from.
	 */
	private Drawable cachedDrawable;
	private Bitmap cachedBitmap;
	private BitmapShader shader;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		Bitmap bitmap = getBitmap(width, height);
		if (bitmap == null) {
			return;
		}
		// Scaling by the larger ratio covers the square: a 200x100 area and a 50x100 bitmap give
		// size 100 and scale 2, so the 100x200 image is shifted 50 across and -50 down, and the
		// circle clips it.
		float size = Math.min(width, height);
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(left + (width - bitmap.getWidth() * scale) / 2f,
				top + (height - bitmap.getHeight() * scale) / 2f);
		// shader is never null here, because getBitmap returns a bitmap only after building it.
		shader.setLocalMatrix(matrix);
		canvas.drawCircle(left + width / 2f, top + height / 2f, size / 2f, paint);
	}

	// The drawable as a bitmap; non-bitmap drawables are rendered once and kept until the drawable changes.
	private Bitmap getBitmap(int width, int height) {
		Drawable drawable = getDrawable();
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}
		if (drawable != cachedDrawable || cachedBitmap == null) {
			Bitmap bitmap;
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				// Drawables without an intrinsic size, such as plain colors, are rendered at the
				// content size.
				int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
				int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, w, h);
				drawable.draw(canvas);
			}
			if (bitmap == null) {
				return null;
			}
			cachedDrawable = drawable;
			cachedBitmap = bitmap;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}
		return cachedBitmap;
	}
}
