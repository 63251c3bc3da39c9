package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.PagingCallback;

import java.util.Iterator;

/**
 * Tells every registered PagingCallback that the invite failed, then shows a toast.
 */
class InviteFailNotifier implements Runnable {

	final InviteCallback callback;

	InviteFailNotifier(InviteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		PagingCallback pagingCallback;
		// The loop's update clause calls onLoadMore on the element just fetched, so each callback
		// gets exactly one call.
		for (Iterator iterator = MyApplication.getInstance().getListeners(
				PagingCallback.class).iterator(); iterator
				.hasNext(); pagingCallback.onLoadMore()) {
			pagingCallback = (PagingCallback) iterator.next();
		}

		Toaster.showToast("邀请失败");
	}
}
