/*
 * Applies reply-list results to ReplyListFragment's views on the handler's thread. What codes -1
 * and 0 are refresh and load-more failures, and 3 and 4 are load-more and refresh successes. The
 * error object is parsed into resultCode so that NO_DATA can be told apart from other errors.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class ReplyListHandler extends Handler {
	final ReplyListFragment fragment;

	private int resultCode;

	private List<AtReplyLog> messages;

	ReplyListHandler(ReplyListFragment replyListFragment) {
		super();
		fragment = replyListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cleared before the switch, so a message with any code lets the next refresh or load-more
		// start.
		fragment.loading = false;
		switch (msg.what) {
		case -1:
			// 请求问题错误
			resultCode = ErrorCodeUtil.toInt(msg.obj);
			fragment.refreshLayout.setRefreshing(false);
			fragment.listHelper.setRefreshing(false);
			// After a failed refresh, pull-up loading stays off until a later successful refresh
			// turns it back on.
			fragment.listView.setPullLoadEnable(false);
			if (resultCode == JsonResponseListener.NO_DATA) {
				// 内容为空时
				fragment.listHelper.showEmptyHint();
			} else {
				// 其他错误时
				fragment.listHelper.showErrorHint();
			}
			break;
		case 0:
			resultCode = ErrorCodeUtil.toInt(msg.obj);
			fragment.listView.stopLoadMore();
			// The page that failed is asked for again by the next load-more.
			fragment.page--;
			if (resultCode == JsonResponseListener.NO_DATA) {
				// NO_DATA on a load-more means there are no further pages, so pulling up is turned
				// off.
				fragment.listView.setPullLoadEnable(false);
			}
			break;
		case 3:
			messages = (List<AtReplyLog>) msg.obj;
			// Adds the new page to the rows already shown; case 4 replaces them with setLogs.
			fragment.adapter.addLogs(messages);
			fragment.listView.stopLoadMore();
			fragment.listHelper.hideAndRemove();
			break;
		case 4:
			messages = (List<AtReplyLog>) msg.obj;
			fragment.adapter.setLogs(messages);
			// A good refresh turns pull-up loading back on.
			fragment.listView.setPullLoadEnable(true);
			fragment.refreshLayout.setRefreshing(false);
			fragment.listHelper.setRefreshing(false);
			fragment.listHelper.hideAndRemove();
			break;
		}
	}
}
