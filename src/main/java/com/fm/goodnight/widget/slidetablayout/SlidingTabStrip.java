/*
 * Stores the pager position and fraction passed to onViewPagerPageChanged, then redraws. onDraw
 * turns them into a bar along the bottom edge, placed and colored between the selected tab and the
 * next one.
 */
package com.fm.goodnight.widget.slidetablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout; draws the indicator under the selected tab, sliding
 * toward the next one while the pager scrolls.
 */
class SlidingTabStrip extends LinearLayout {
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private int selectedPosition;
	private float selectionOffset;
	/**
	 * Default colorizer: one fixed color for every tab, replaced through setCustomTabColorizer.
	 */
	SlideTabColorProvider colorProvider = new SlideTabColorProvider() {
		@Override
		public int getTabColor(int position) {
			return 0xFF33B5E5;
		}
	};

	SlidingTabStrip(Context context) {
		super(context);
		// LinearLayout skips onDraw by default, and the indicator needs it.
		setWillNotDraw(false);
		indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
	}

	void onViewPagerPageChanged(int position, float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
			return;
		}
		View tab = getChildAt(selectedPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		int color = colorProvider.getTabColor(selectedPosition);
		if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
			View next = getChildAt(selectedPosition + 1);
			// The edges are interpolated: a tab at 0..100 and the next at 100..250, with offset
			// 0.4, give a bar from 40 to 160.
			left += (next.getLeft() - left) * selectionOffset;
			right += (next.getRight() - right) * selectionOffset;
			color = blend(colorProvider.getTabColor(selectedPosition + 1), color, selectionOffset);
		}
		paint.setColor(color);
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}

	/**
	 * Weighs each ARGB channel, with ratio on color1 and the rest on color2. onDraw passes the
	 * next tab's color as color1, so offset 0 keeps the current color.
	 */
	private static int blend(int color1, int color2, float ratio) {
		float inverse = 1f - ratio;
		int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverse);
		int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
		int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
		int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
