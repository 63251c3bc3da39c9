package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.PagingCallback;

import java.util.Iterator;

/**
 * Tells every registered PagingCallback that the invite succeeded, then shows a toast.
 */
class InviteSuccessNotifier implements Runnable {

	final InviteCallback callback;

	InviteSuccessNotifier(InviteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		PagingCallback pagingCallback;
		// The update clause calls onRefresh2 on each element right after it is fetched, so each
		// callback gets one call.
		for (Iterator iterator = MyApplication.getInstance().getListeners(
				PagingCallback.class).iterator(); iterator
				.hasNext(); pagingCallback.onRefresh2()) {
			pagingCallback = (PagingCallback) iterator.next();
		}

		Toaster.showToast("邀请已发送");
	}
}
