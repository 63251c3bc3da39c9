/*
 * An ImageView fixed to a centered fit that keeps the aspect ratio.
 */
package com.fm.goodnight.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen picture of the preview pager: the whole image, centered and scaled to fit.
 */
public class PhotoView extends ImageView {
	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Set after super, so it overrides any scaleType given in XML; an image with another
		// aspect ratio leaves empty bands.
		setScaleType(ScaleType.FIT_CENTER);
	}
}
