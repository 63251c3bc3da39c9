/*
 * Author-tap handler for SubReplyAdapter rows that starts the profile screen through the adapter's
 * activity. It makes no author check, so every tap opens a profile.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

/**
 * Opens the reply author's profile. It passes the provider under the "uid" extra, the same key
 * MentionSpan uses.
 */
class ReplyAuthorClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; a null value is passed on as a null extra.
     */
    final String provider;
    final SubReplyAdapter adapter;

    ReplyAuthorClickListener(SubReplyAdapter subreplyadapter, String s) {
        adapter = subreplyadapter;
        provider = s;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, UserInfoDetailActivity.class);
        intent.putExtra("uid", provider);
        adapter.activity.startActivity(intent);
    }
}
