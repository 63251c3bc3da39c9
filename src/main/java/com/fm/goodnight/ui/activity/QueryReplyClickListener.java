/*
 * Calls QueryReplyActivity.onLoadMore on each click, whichever view was clicked.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

class QueryReplyClickListener implements View.OnClickListener{
	private final QueryReplyActivity activity;

	QueryReplyClickListener(QueryReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onLoadMore();
	}
}
