/*
 * When a logged-in user picks a reply, builds a TopicSubReply aimed at that reply and hands it to
 * the detail activity as the reply target, then closes the reply menu. The "from" fields hold the
 * picked reply's author and the "to" fields hold the current user.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;

class ReplyToReplyClickListener implements View.OnClickListener {
    final DetailActivity activity;
    final ThreadPostReply reply;

    ReplyToReplyClickListener(DetailActivity activity, ThreadPostReply reply){
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
    	// checkLogin returning false leaves the target unset and the menu open.
    	if(activity.checkLogin()){
            TopicSubReply target = new TopicSubReply();
            String uid = UserSession.getInstance(activity.getApplicationContext()).getUser().getId();

            // In a private thread the thread's creator is shown anonymously
            String name = activity.thread.isPrivate() && activity.isCurrentUser(activity.thread.getCreateBy()) ?
                    "匿名的小船" : UserSession.getInstance(activity.getApplicationContext()).getUser().getNickname();

            // The picked reply's author is hidden the same way when that author is the creator of
            // a private thread.
            String fromName = activity.thread.isPrivate() && reply.getProvider().equals(activity.thread.getCreateBy()) ?
                    "匿名的小船" : reply.getProviderName();

            target.setFromName(fromName);
            target.setFromUid(reply.getProvider());
            target.setToName(name);
            target.setToUid(uid);
            // The target carries both the reply id and the thread id.
            target.setRid(reply.getId());
            target.setTid(activity.thread.getId());

            activity.setReplyTarget(target);
            activity.dismissReplyMenu();
        }
    }
}
