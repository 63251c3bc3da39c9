package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.InviteResultCallback;

import java.util.Iterator;

/**
 * Tells every registered InviteResultCallback that the invite failed, then shows a toast.
 */
class InviteFailNotifier implements Runnable {

	final InviteCallback callback;

	InviteFailNotifier(InviteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		InviteResultCallback listener;
		// The loop's update clause calls onInviteFailed on the element just fetched, so each
		// callback gets exactly one call.
		for (Iterator iterator = MyApplication.getInstance().getListeners(
				InviteResultCallback.class).iterator(); iterator
				.hasNext(); listener.onInviteFailed()) {
			listener = (InviteResultCallback) iterator.next();
		}

		Toaster.showToast("邀请失败");
	}
}
