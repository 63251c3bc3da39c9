/*
 * On each global layout pass, estimates the keyboard height from the gap between the root view and
 * the input layout's parent. It stores the estimate in shared preferences and sizes the panel to
 * it. It tells the callback once when the keyboard goes away.
 */
package com.fm.goodnight.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.SharedPrefs;

// Calculate keyboard height
class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{

	KeyboardHeightListener(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;

	@Override
	public void onGlobalLayout()
	{
		Logger.logInfo("");
		int heightDiff = messageLayout.getRootView().getHeight() - (( View ) messageLayout.getParent()).getHeight();
		// A gap above 200 px counts as the keyboard being open; anything smaller is treated as
		// closed.
		if (heightDiff > 200)
		{
			messageLayout.keyboardShowing = true;
			// 25 dp is taken off the gap; e.g. a 900 px gap where 25 dp is 75 px gives 825.
			heightDiff = heightDiff - DeviceUtil.dpToPx(25.0F);
			int savedHeight = SharedPrefs.getInt("keyboard_height");
			if (savedHeight != heightDiff)
			{
				ViewGroup.LayoutParams params = messageLayout.panelLayout.getLayoutParams();
				// The params object is edited in place, and both it and the preference change only
				// when the height differs from the stored value.
				params.height = heightDiff;

				SharedPrefs.putInt("keyboard_height", heightDiff);
			}
		}
		else if (messageLayout.operationListener != null && messageLayout.keyboardShowing)
		{
			// Clearing the flag first means later closed passes skip the callback until the
			// keyboard is seen open again.
			messageLayout.keyboardShowing = false;
			messageLayout.operationListener.onKeyboardHidden();
		}
	}

}
