/*
 * Defers the follow-up to a SubReplyActivity popup closing: onDismiss posts a
 * PopupDismissDelayRunnable, built with this listener, on the activity's handler.
 */
package com.fm.goodnight.ui.activity;

import android.widget.PopupWindow;

class SubReplyPopupDismissListener implements PopupWindow.OnDismissListener{
	final SubReplyActivity activity;
	
	SubReplyPopupDismissListener(SubReplyActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onDismiss() {
		// The adapter selection is cleared 2000 ms after the popup closes, not at once.
		activity.handler.postDelayed(new PopupDismissDelayRunnable(this), 2000L);
	}
}
