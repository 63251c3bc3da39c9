/*
 * Popup dismiss handler for DetailActivity whose onDismiss does nothing.
 */
package com.fm.goodnight.ui.activity;

import android.widget.PopupWindow;

class NoOpDismissListener implements PopupWindow.OnDismissListener{
	private final DetailActivity activity;

	NoOpDismissListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
