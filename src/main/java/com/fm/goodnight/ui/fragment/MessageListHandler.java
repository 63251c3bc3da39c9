/*
 * Applies MessageLoadCallback results to MessageListFragment's views on the handler's thread. The
 * what codes -1 and 0 are refresh and load-more failures, and 3 and 4 are load-more and refresh
 * successes. The error object is parsed into resultCode so that NO_DATA can be told apart from
 * other errors.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class MessageListHandler extends Handler {
	final MessageListFragment fragment;

	private int resultCode;

	private List<AtReplyLog> messages;

	MessageListHandler(MessageListFragment messageListFragment) {
		super();
		fragment = messageListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cleared before the switch, so a message with any code releases the guard and lets the
		// next pull start.
		fragment.loading = false;
		switch (msg.what) {
		case -1:
			// 请求问题错误
			resultCode = ErrorCodeUtil.toInt(msg.obj);
			fragment.refreshLayout.setRefreshing(false);
			fragment.listState.setRefreshing(false);
			// After a failed refresh, pull-up loading stays off until a later successful refresh
			// turns it back on.
			fragment.listView.setPullLoadEnable(false);
			if (resultCode == JsonResponseListener.NO_DATA) {
				// 内容为空时
				fragment.listState.showEmptyHint();
			} else {
				// 其他错误时
				fragment.listState.showErrorHint();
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
		// 加载更多
		case 3:
			messages = (List<AtReplyLog>) msg.obj;
			// Appends to the rows already shown rather than replacing them.
			fragment.adapter.appendLogs(messages);
			fragment.listView.stopLoadMore();
			fragment.listState.hideAndRemove();
			break;
		// 刷新
		case 4:
			messages = (List<AtReplyLog>) msg.obj;
			fragment.adapter.setLogs(messages);
			// A good refresh turns pull-up loading back on.
			fragment.listView.setPullLoadEnable(true);
			fragment.refreshLayout.setRefreshing(false);
			fragment.listState.setRefreshing(false);
			fragment.listState.hideAndRemove();
			break;
		}
	}
}
