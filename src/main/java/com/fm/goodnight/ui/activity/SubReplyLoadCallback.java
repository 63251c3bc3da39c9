/*
 * Response listener for SubReplyActivity loads. On success it parses the topic and reply maps into
 * activity.post and activity.reply, then posts the reply to the activity handler as a one-element
 * list with what 4. On failure it posts the error code with -1 for REFRESH or 0 for LOAD.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SubReplyLoadCallback extends JsonResponseListener{
	final SubReplyActivity activity;
	final LoadDataType type;
	
	SubReplyLoadCallback(SubReplyActivity activity, LoadDataType type){
		this.activity=activity;
		this.type=type;
	}
	
	protected void handleTopicAndReply(Map<String,Object> data){
		final Map<String,Object> topic=(Map<String,Object>)data.get("topic");
		final Map<String,Object> reply=(Map<String,Object>)data.get("reply");
		
		// post and reply are replaced before the message is sent, so the handler sees the new
		// objects.
		activity.post=new ThreadPost();
		activity.post.assembly(topic);
		
		activity.reply=new ThreadPostReply();
		activity.reply.assembly(reply);
		
		final List<ThreadPostReply> replies=new ArrayList<ThreadPostReply>();
		replies.add(activity.reply);
		
		// what 4 is sent on every success, whatever type holds.
		MyApplication.getInstance().sendMessage(activity.handler, replies, 4);
	}
	
	@Override
	protected void assembly(Object result) {
		final Map<String,Object> data=(Map<String,Object>)result;
		
		handleTopicAndReply(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		activity.refreshing=false;
		
		// A type other than REFRESH or LOAD posts nothing.
		switch(type){
		case REFRESH:
			MyApplication.getInstance().sendMessage(activity.handler, errorCode, -1);
			break;
		case LOAD:
			MyApplication.getInstance().sendMessage(activity.handler, errorCode, 0);
			break;
		}
	}

}
