/*
 * When a DetailActivity popup closes, posts DismissDelayTask on the activity's handler to clear
 * the adapter's active view two seconds later.
 */
package com.fm.goodnight.ui.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{
	final DetailActivity activity;

	PopupDismissListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.handler.postDelayed(new DismissDelayTask(this), 2000L);
	}
}
