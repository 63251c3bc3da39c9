/*
 * Opens InviteActivity for the thread, passing its id under "tid". The id is read from the
 * adapter's threadPost at click time, so it follows later setThreadPost calls.
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.ui.activity.InviteActivity;

class InviteClickListener implements View.OnClickListener {
	final ThreadPostAdapter adapter;

	InviteClickListener(ThreadPostAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("tid", this.adapter.threadPost.getId());
		adapter.activity.openActivity(InviteActivity.class, bundle);
	}
}
