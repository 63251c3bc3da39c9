/*
 * Applies the outcome of reply loads to DetailActivity on the handler's thread, updating its reply
 * list, adapter, refresh indicators and state view. The message's what value picks the case: 4 and
 * -1 are the first page's success and failure, 3 and 0 a later page's. Success messages carry the
 * reply list in obj, and failures carry the value that ErrorCodeUtil turns into a code.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class DetailHandler extends Handler {
	
	final DetailActivity activity;
	
	DetailHandler(DetailActivity activity) {
		this.activity = activity;
	}
	
	private int errorCode;

	@Override
	public void handleMessage(Message msg) {
		// Cleared for every message, including what values no case handles, so the activity can
		// start another load.
		activity.isLoading = false;
		switch (msg.what) {
		// next page of replies loaded
		case 3:
			activity.replies = (List) msg.obj;

			activity.adapter.appendItems(activity.replies);
			activity.listView.stopLoadMore();
			break;
		// first page of replies loaded, the thread itself goes on top
		case 4:
			activity.replies = (List) msg.obj;
			// The thread goes in at index 0, so the list holds the thread plus its replies; 19
			// loaded replies become 20 items.
			activity.replies.add(0, activity.thread);
			activity.adapter.setItems(activity.replies);

			// The 20-item threshold counts the thread too, so 19 replies plus the thread already
			// turn pull-up loading on.
			activity.listView.setPullLoadEnable(activity.replies != null && activity.replies.size() >= 20);
			activity.swipeRefresh.setRefreshing(false);
			activity.stateViewHelper.setRefreshing(false);
			activity.stateViewHelper.hideAndRemove();
			break;
		// loading the first page failed
		case -1:
			errorCode = ErrorCodeUtil.getErrorCode(msg.obj);
			activity.swipeRefresh.setRefreshing(false);
			activity.stateViewHelper.setRefreshing(false);
			activity.listView.setPullLoadEnable(false);
			// 106: there are no replies to load
			if (errorCode == JsonResponseListener.NO_DATA) {
				if (activity.pageIndex == 1) {
					activity.adapter.setThreadPost(activity.thread);
				}
				activity.listView.setPullLoadEnable(Boolean.FALSE);
				activity.stateViewHelper.hideAndRemove();
			} else {
				activity.stateViewHelper.showErrorHint();
			}
			break;
		// loading the next page failed
		case 0:
			errorCode = ErrorCodeUtil.getErrorCode(msg.obj);
			activity.listView.stopLoadMore();
			// An empty next page only turns pull-up loading off; any other error shows a network
			// toast and keeps loading enabled.
			if (errorCode == JsonResponseListener.NO_DATA) {
				activity.listView.setPullLoadEnable(Boolean.FALSE);
			} else {
				Toaster.showToast(activity.getString(R.string.hint_network_error));
			}
			break;
		}
	}
}
