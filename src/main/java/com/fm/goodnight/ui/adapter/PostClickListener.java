/*
 * Opens DetailActivity for one thread post, passing its id under "tid". Unlike
 * InviteClickListener, it captures the post when the row is bound instead of reading it from the
 * adapter at click time.
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.ui.activity.DetailActivity;

class PostClickListener implements View.OnClickListener {
	final ThreadPostAdapter adapter;
	final ThreadPost post;

	PostClickListener(ThreadPostAdapter adapter, ThreadPost tp) {
		this.adapter = adapter;
		this.post = tp;
	}

	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("tid", this.post.getId());
		this.adapter.activity.openActivity(DetailActivity.class, bundle);
	}
}
