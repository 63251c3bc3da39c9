/*
 * Applies the outcome of help-topic list requests to HelpListFragment. HelpLoadCallback posts
 * either a list of HelpUnion items or an error code. handleMessage first clears the fragment's
 * loading flag. Then, by message code, it replaces or appends the adapter's rows, or it stops the
 * indicators and shows an empty or error hint. A failed load-more also winds the fragment's page
 * counter back by one.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class HelpHandler extends Handler {
	final HelpListFragment fragment;
	private int errorCode;
	private List<HelpUnion> helpUnions;

	HelpHandler(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	// -1: refresh failed, 0: load more failed, 3: load more done, 4: refresh done
	@Override
	public void handleMessage(Message msg) {
		// Cleared for every message, so the fragment's guard in onRefresh and onLoadMore lets the
		// next request through.
		fragment.loading = false;

		switch (msg.what) {
			case -1:
				errorCode = ErrorCodeUtil.getErrorCode(msg.obj);

				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingHelper.setRefreshing(false);
				fragment.listView.setPullLoadEnable(false);

				// NO_DATA on a refresh shows the empty hint; any other failure code shows the
				// error hint.
				if (errorCode == JsonResponseListener.NO_DATA) {
					fragment.loadingHelper.showEmptyHint();
				} else {
					fragment.loadingHelper.showErrorHint();
				}
				break;
			case 0:
				errorCode = ErrorCodeUtil.getErrorCode(msg.obj);

				fragment.listView.stopLoadMore();
				// The page that failed is asked for again by the next load-more.
				fragment.page--;

				if (errorCode == JsonResponseListener.NO_DATA) {
					// NO_DATA on load-more means there are no further pages, so pull-up is
					// switched off.
					fragment.listView.setPullLoadEnable(false);
				}
				break;
			case 4:
				helpUnions = (List<HelpUnion>)msg.obj;
				// Pull-up stays on only after a full page: 20 items enable it, while 7 items or an
				// empty list turn it off.
				fragment.listView.setPullLoadEnable(helpUnions != null && helpUnions.size() >= 20);

				fragment.adapter.setHelps(helpUnions);
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingHelper.setRefreshing(false);
				// A successful refresh also removes the placeholder.
				fragment.loadingHelper.hideAndRemove();
				break;
			case 3:
				helpUnions = (List<HelpUnion>)msg.obj;
				fragment.adapter.addHelps(helpUnions);

				fragment.listView.stopLoadMore();
				fragment.loadingHelper.hideAndRemove();
				break;
		}
	}
}
