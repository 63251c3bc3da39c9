/*
 * Click handler that reports one ThreadPostReply from DetailActivity.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.ThreadPostReply;

class ReportReplyClickListener implements View.OnClickListener{
    final DetailActivity activity;
    final ThreadPostReply reply;

    ReportReplyClickListener(DetailActivity activity, ThreadPostReply reply){
        this.activity = activity;
        this.reply = reply;
    }
    @Override
    public void onClick(View v) {
    	// Reports the clicked reply on behalf of the logged-in user. Nothing happens if checkLogin
    	// fails.
    	if(activity.checkLogin()){
            String uid = UserSession.getInstance(activity.getApplicationContext()).getUser().getId();
            // reportThread receives the reporter's uid, null and the reply's id, in that order.
            // The reply object itself is not passed, only its id.
            activity.reportThread(uid, null, reply.getId());
        }
    }
}
