/*
 * Confirm-button handler of the delete-post dialog: it holds the fragment, the signed-in user and
 * the chosen post, and sends a delete request for that user and post whose reply goes to a
 * DeletePostCallback.
 */
package com.fm.goodnight.ui.fragment;

import android.content.DialogInterface;

import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.UserTargetRequest;

class DeletePostListener implements DialogInterface.OnClickListener {
    final PostListFragment owner;
    final UserInfo user;
    final ThreadPost post;

    DeletePostListener(PostListFragment owner, UserInfo user, ThreadPost post) {
        this.owner = owner;
        this.user = user;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passing this listener lets the callback reach both the fragment's adapter and the post
        // to remove.
        new UserTargetRequest().deletePost(user.getId(), post.getId(),
                new DeletePostCallback(this));
    }

}
