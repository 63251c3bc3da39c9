/*
 * Response listener for a sub-reply submission in SubReplyActivity. The constructor keeps the
 * fields of the sent reply. On success the callback resets the input, refreshes the page and
 * appends the same reply to the adapter locally. Both paths clear the sending flag and the loading
 * dialog.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.SharedPrefs;

import java.util.Map;

class SubReplySubmitCallback extends JsonResponseListener{
	final SubReplyActivity activity;
	final String tid;
	final String rid;
	final String fromUid;
	final String fromName;
	final String content;
	final String toName;
	final String toUid;
	
	SubReplySubmitCallback(SubReplyActivity activity,String fromUid, String tid,
			String rid, String fromName, String toUid, String toName, String content){
		this.activity=activity;
		this.fromUid=fromUid;
		this.tid=tid;
		this.rid=rid;
		this.fromName=fromName;
		this.toUid=toUid;
		this.toName=toName;
		this.content=content;
	}
	
	protected void onReplySuccess(Map<String,Object> data){
		activity.sending=false;
		activity.dismissLoading();
		activity.inputLayout.getMessageET().setText("");
		activity.inputLayout.reset();
		// Records the time of this reply under the key replyTime in shared preferences.
		SharedPrefs.putLong("replyTime", System.currentTimeMillis());
		activity.hideKeyboard();
		activity.onRefresh();
		// The suffix is added only when fromUid is not the current user.
		Toaster.showLongToast("回复成功"+(activity.isCurrentUser(fromUid)?"":"  爱心+1"));
		// The event name depends on whether the post is private; the action is always reply.
		activity.reportEvent(activity.post.isPrivate()?"event_mailbox":"event_threadpost", "reply");
		
		//add reply to ui
		final TopicSubReply subReply=new TopicSubReply();
		subReply.setTid(tid);
		subReply.setRid(rid);
		subReply.setFromUid(fromUid);
		subReply.setFromName(fromName);
		subReply.setToUid(toUid);
		subReply.setToName(toName);
		subReply.setContent(content);
		
		// The locally built reply is added only when the adapter exists.
		if(activity.adapter!=null){
			activity.adapter.addSubReply(subReply);
		}
	}
	
	@Override
	protected void assembly(Object result) {
		Map<String,Object> data=(Map<String,Object>)result;
		
		onReplySuccess(data);
		
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		activity.dismissLoading();
		Toaster.showLongToast("回复失败，请稍后再试");
		activity.sending=false;
	}

}
