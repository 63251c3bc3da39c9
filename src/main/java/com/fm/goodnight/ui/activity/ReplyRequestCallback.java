/*
 * Completes a reply request from DetailActivity. Both outcomes clear isSending and close the
 * loading dialog. Success empties and resets the message input, records the reply time, hides the
 * keyboard and calls onLoadMore.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.ResponseListener;
import com.fm.goodnight.util.SharedPrefs;

import java.util.Map;

/**
* @Description: 对帖子的回复
*/
class ReplyRequestCallback extends ResponseListener{
	private final DetailActivity activity;

	ReplyRequestCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onFailure(int tag, String reason) {
		activity.dismissLoading();
		Toaster.showLongToast("回复失败，请稍后再试");
		activity.isSending = false;
	}

	protected void onReplySuccess(Map map) {
		activity.isSending = false;
		activity.dismissLoading();
		activity.messageInput.getMessageET().setText("");
		activity.messageInput.reset();
		SharedPrefs.putLong("replyTime", System.currentTimeMillis());
		activity.hideKeyboard();
		activity.onLoadMore();
		// The "爱心+1" note is appended only when the thread was not created by the current user.
		Toaster.showLongToast("回复成功" + (activity.isCurrentUser(activity.thread.getCreateBy()) ? "" : "  爱心+1"));
		// Private threads report under event_mailbox, all others under event_threadpost.
		activity.reportEvent(activity.thread.isPrivate() ? "event_mailbox" : "event_threadpost", "reply");
	}

	@Override
	protected void onResponse(Object result) {
		onReplySuccess((Map) result);
	}
}
