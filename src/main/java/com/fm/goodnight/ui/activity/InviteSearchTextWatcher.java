/*
 * Starts a user search on every text change in the invite field by passing the full current text
 * to InviteActivity.searchUsers, even when the text is empty.
 */
package com.fm.goodnight.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InviteSearchTextWatcher implements TextWatcher{
	/**
	 * Whether the text was empty after the last change; it starts true to match an empty field.
	 */
	private boolean wasEmpty;
	private final InviteActivity activity;

	InviteSearchTextWatcher(InviteActivity activity) {
		this.activity = activity;
		wasEmpty = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			if (!wasEmpty) {
				wasEmpty = true;
			}
		} else {
			if (wasEmpty)
				wasEmpty = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.searchUsers(s.toString());
	}
}
