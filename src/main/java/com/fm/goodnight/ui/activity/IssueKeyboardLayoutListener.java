/*
 * Estimates the soft keyboard height after each layout pass and applies it to the issue screen's
 * keyboard container, caching it under "keyboard_height".
 */
package com.fm.goodnight.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.SharedPrefs;

/**
* @Description: 设置键盘布局监听
*/
class IssueKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	private final IssueActivity activity;

	IssueKeyboardLayoutListener(IssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		Logger.logInfo("");
		final int heightDiff = activity.imageContainer.getRootView().getHeight()
				- ((View) activity.imageContainer.getParent()).getHeight();
		// A gap over 200 px between root and parent heights counts as an open keyboard; for
		// example 1920 minus 1100 gives 820, and subtracting 25 dp (75 px at 3x) gives 745.
		if (heightDiff > 200) {
			int height = heightDiff - DeviceUtil.dpToPx(25.0F);
			// The layout height and the cached value change only when the new height differs from
			// the stored one.
			if (SharedPrefs.getInt("keyboard_height") != height) {
				ViewGroup.LayoutParams params = activity.keyboardContainer.getLayoutParams();
				params.height = height;
				SharedPrefs.putInt("keyboard_height", height);
			}
		}
	}
}
