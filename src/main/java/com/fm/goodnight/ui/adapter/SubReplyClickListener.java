/*
 * Opens SubReplyActivity for one reply's sub-reply thread when any item in that reply's nested
 * list is tapped, passing the thread id under "tid" and the reply id under "rid".
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.ui.activity.SubReplyActivity;

class SubReplyClickListener implements AdapterView.OnItemClickListener {
	final ThreadPostAdapter adapter;
	final ThreadPostReply reply;

	SubReplyClickListener(ThreadPostAdapter adapter, ThreadPostReply reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	/**
	 * The tapped item's position is not read, so every item in the nested list leads to the same
	 * screen.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		Bundle bundle = new Bundle();
		bundle.putString("tid", this.adapter.threadPost.getId());
		bundle.putString("rid", this.reply.getId());
		this.adapter.activity.openActivity(SubReplyActivity.class, bundle);
	}
}
