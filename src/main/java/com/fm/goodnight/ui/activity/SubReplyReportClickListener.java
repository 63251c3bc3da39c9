/*
 * Click handler that reports one ThreadPostReply from SubReplyActivity, but only once checkLogin
 * passes.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.ThreadPostReply;

class SubReplyReportClickListener implements View.OnClickListener{
	final SubReplyActivity activity;
	final ThreadPostReply reply;
	
	SubReplyReportClickListener(SubReplyActivity activity, ThreadPostReply reply){
		this.activity=activity;
		this.reply=reply;
	}
	
	@Override
	public void onClick(View view) {
		if(!activity.checkLogin()){
			return;
		}
		// The reporter id is read from the session at click time, so it belongs to whoever is
		// logged in then.
		final String fromUid=UserSession.getInstance(activity.getApplicationContext()).getUser().getId();
		// The target id is passed as null. reportReply gets only the current user's id and the reply id.
		activity.reportReply(fromUid, null,reply.getId());
	}
	
}
