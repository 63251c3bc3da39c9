package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.ThreadPostReply;

class ReplyDirectClickListener implements View.OnClickListener{
	final SubReplyActivity activity;
	final ThreadPostReply reply;
	
	ReplyDirectClickListener(SubReplyActivity activity, ThreadPostReply reply){
		this.activity=activity;
		this.reply=reply;
	}
	
	@Override
	public void onClick(View view) {
		if(!activity.checkLogin()){
			return;
		}
		final String fromUid=UserSession.getInstance(activity.getApplicationContext()).getUser().getId();
		// toUid is passed as null. reportReply gets only the current user's id and the reply id.
		final String toUid=null;
		activity.reportReply(fromUid, toUid,reply.getId());
	}
	
}
