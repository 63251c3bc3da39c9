/*
 * Handles a tap on a row's reply button by showing a short toast with fixed text; a new instance
 * is made for each bound row.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.common.Toaster;

class AtReplyClickListener implements View.OnClickListener {
	final AtReplyAdapter adapter;

	AtReplyClickListener(AtReplyAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void onClick(View view) {
		Toaster.showToast("reply");
	}
}
