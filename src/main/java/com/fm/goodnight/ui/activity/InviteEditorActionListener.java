/*
 * Returns true only for the IME search action, marking it handled; other actions return false and
 * keep their default handling.
 */
package com.fm.goodnight.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InviteEditorActionListener implements TextView.OnEditorActionListener{
	private final InviteActivity activity;

	InviteEditorActionListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return actionId == EditorInfo.IME_ACTION_SEARCH;
	}
}
