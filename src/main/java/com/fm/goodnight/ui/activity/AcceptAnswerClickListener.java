/*
 * Click handler for an "accept answer" button in DetailActivity. It is built per reply with the
 * reply and its list position, and on click passes the reply's provider, id and position to the
 * activity.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.data.domain.ThreadPostReply;

class AcceptAnswerClickListener implements View.OnClickListener{
	private final ThreadPostReply reply;
	/**
	 * The position is captured when the listener is created, so it refers to the list as it was
	 * then.
	 */
	private final int position;
	private final DetailActivity activity;

	AcceptAnswerClickListener(DetailActivity activity, ThreadPostReply reply, int position) {
		this.activity = activity;
		this.reply = reply;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The loading indicator is shown before the request starts; acceptAnswer gets the
		// provider, the reply id and the list position.
		activity.showLoading("传送中");
		activity.acceptAnswer(reply.getProvider(), reply.getId(), position);
	}
}
