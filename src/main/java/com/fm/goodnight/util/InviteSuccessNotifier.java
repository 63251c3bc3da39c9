package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.InviteResultCallback;

import java.util.Iterator;

/**
 * Tells every registered InviteResultCallback that the invite succeeded, then shows a toast.
 */
class InviteSuccessNotifier implements Runnable {

	final InviteCallback callback;

	InviteSuccessNotifier(InviteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		InviteResultCallback listener;
		// The update clause calls onInviteSent on each element right after it is fetched, so each
		// callback gets one call.
		for (Iterator iterator = MyApplication.getInstance().getListeners(
				InviteResultCallback.class).iterator(); iterator
				.hasNext(); listener.onInviteSent()) {
			listener = (InviteResultCallback) iterator.next();
		}

		Toaster.showToast("邀请已发送");
	}
}
