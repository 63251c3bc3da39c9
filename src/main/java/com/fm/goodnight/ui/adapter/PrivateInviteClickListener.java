/*
 * Click handler for an invite button; it keeps only the PrivatePostAdapter and starts the screen
 * through that adapter's activity.
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.ui.activity.InviteActivity;

/**
 * Opens InviteActivity for the adapter's thread, passing its id as "tid". The id is read at click
 * time, not at bind time.
 */
class PrivateInviteClickListener implements View.OnClickListener {
    final PrivatePostAdapter adapter;

    PrivateInviteClickListener(PrivatePostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The adapter's threadPost must be set before the first click, since getId is called on it
        // here.
        bundle.putString("tid", adapter.threadPost.getId());
        adapter.activity.openActivity(InviteActivity.class, bundle);
    }
}
