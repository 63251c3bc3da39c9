/*
 * Avatar-tap handler for one reply. It asks PrivatePostAdapter whether the reply's provider is the
 * thread author and, if not, starts UserInfoDetailActivity with an Intent built from the adapter's
 * activity.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

class PrivateUserClickListener implements View.OnClickListener {
    final PrivatePostAdapter adapter;
    final ThreadPostReply reply;

    PrivateUserClickListener(PrivatePostAdapter adapter, ThreadPostReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // Taps on the thread author's avatar do nothing, so the anonymous author's profile stays
        // hidden. Others open a profile by "uid".
        if (!adapter.isAuthor(reply.getProvider())) {
            Intent intent1 = new Intent();
            intent1.setClass(adapter.activity, UserInfoDetailActivity.class);
            // Same "uid" extra key as ReplyAuthorClickListener, so the profile screen reads the
            // provider the same way from either handler.
            intent1.putExtra("uid", reply.getProvider());
            adapter.activity.startActivity(intent1);
        }
    }
}
