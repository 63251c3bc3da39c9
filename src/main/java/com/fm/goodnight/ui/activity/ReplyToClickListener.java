/*
 * Makes one reply the target of the next sub-reply in a SubReplyActivity. After a login check it
 * builds a TopicSubReply from the reply, the post and the logged-in user, passes it to
 * setReplyTarget and closes the popup.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;

class ReplyToClickListener implements View.OnClickListener{
	final SubReplyActivity activity;
	final ThreadPostReply reply;
	
	ReplyToClickListener(SubReplyActivity activity, ThreadPostReply reply){
		this.activity=activity;
		this.reply=reply;
	}
	
	@Override
	public void onClick(View view) {
		// Returns here when checkLogin fails, so the session user read below is only used when
		// someone is logged in.
		if(!activity.checkLogin()){
			return;
		}
		
		final TopicSubReply subReply=new TopicSubReply();
		final String toName=activity.post.isPrivate()&&activity.isCurrentUser(activity.post.getCreateBy())?
				"匿名的小船":  //私密信息且toName是楼主，那么toName应该是匿名的小船
					UserSession.getInstance(activity.getApplicationContext()).getUser().getNickname();
		subReply.setFromName(activity.post.isPrivate()&&reply.getProvider().equals(activity.post.getCreateBy())?
				"匿名的小船": //私密信息且fromName是楼主，那么fromName应该是匿名的小船
					reply.getProviderName());
		// The from fields come from the reply's author and the to fields from the current user;
		// only the names are swapped for the fixed anonymous name.
		subReply.setFromUid(reply.getProvider());
		subReply.setToName(toName);
		subReply.setToUid(UserSession.getInstance(activity.getApplicationContext()).getUser().getId());
		subReply.setRid(reply.getId());
		subReply.setTid(activity.post.getId());
		
		activity.setReplyTarget(subReply);
		activity.dismissPopup();
		
	}
	
}
