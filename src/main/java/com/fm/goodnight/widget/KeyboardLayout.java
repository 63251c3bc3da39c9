/*
 * A RelativeLayout that guesses whether the soft keyboard is visible from changes in its own
 * height, and reports each guess to one registered listener. The framework calls onSizeChanged
 * after a resize. There the new height is compared with the old one, and the result is stored in
 * keyboardShown and passed on. onLayout and onMeasure only delegate to the superclass and log.
 */
package com.fm.goodnight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fm.goodnight.common.Logger;

public class KeyboardLayout extends RelativeLayout
{
	private KeyboardVisibilityListener sizeChangedListener;

	/**
	 * Holds the last reported state. It starts false and is overwritten on every resize that gets
	 * reported.
	 */
	private boolean keyboardShown = false;

	public KeyboardLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public KeyboardLayout(Context context)
	{
		super(context);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		Logger.logError("KeyboardLayoutTAG", "onLayout-------------------");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Logger.logError("KeyboardLayoutTAG", "onMeasure-----------");
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Logger.logError("KeyboardLayoutTAG", "--------------------------------------------------------------");
		Logger.logError("KeyboardLayoutTAG", "w----" + w + "\nh-----" + h + "\noldW-----" + oldw + "\noldh----" + oldh);
		// a shrinking height means the soft keyboard has been shown
		if(sizeChangedListener != null && oldw != 0 && oldh != 0){
			if (h < oldh){
				keyboardShown = true;
			} else {
				keyboardShown = false;
			}
			sizeChangedListener.onVisibilityChanged(keyboardShown);
			Logger.logError("KeyboardLayoutTAG", "mShowKeyboard-----      " + keyboardShown);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops the reports.
	 */
	public void setOnSizeChangedListener(KeyboardVisibilityListener onSizeChangedListener)
	{
		this.sizeChangedListener = onSizeChangedListener;
	}

}
