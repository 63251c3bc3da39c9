/*
 * Opens UserInfoDetailActivity for the user id captured when the row was bound, passing it under
 * "uid"; each ThreadPostAdapter row attaches one to its avatar.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

class UserClickListener implements View.OnClickListener {
	final ThreadPostAdapter adapter;
	final String userId;

	UserClickListener(ThreadPostAdapter adapter, String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.adapter.activity, UserInfoDetailActivity.class);
		intent.putExtra("uid", this.userId);
		this.adapter.activity.startActivity(intent);
	}
}
