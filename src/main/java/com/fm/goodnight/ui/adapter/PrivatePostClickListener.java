/*
 * Click handler bound to one ThreadPost at construction. PrivateInviteClickListener reads the
 * adapter's current thread at click time, but this one sends the post it was built with on every
 * click.
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.ui.activity.DetailActivity;

/**
 * Opens DetailActivity for the given post, passing its id under "tid".
 */
class PrivatePostClickListener implements View.OnClickListener {
    final PrivatePostAdapter adapter;
    /**
     * Must be non-null, since its id is read on every click.
     */
    final ThreadPost post;

    PrivatePostClickListener(PrivatePostAdapter adapter, ThreadPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("tid", post.getId());
        adapter.activity.openActivity(DetailActivity.class, bundle);
    }
}
