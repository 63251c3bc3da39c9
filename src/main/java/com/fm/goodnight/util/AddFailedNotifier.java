package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.UnionJoinCallback;

import java.util.Iterator;

/**
 * Posted through the manager after a failed bind. Tells every UnionJoinCallback listener,
 * then shows a failure toast.
 */
class AddFailedNotifier implements Runnable {
	final UnionAddCallback owner;

	AddFailedNotifier(UnionAddCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (Iterator iterator = MyApplication.getInstance()
				.getListeners(UnionJoinCallback.class).iterator(); iterator.hasNext();) {
			UnionJoinCallback listener = (UnionJoinCallback) iterator.next();
			listener.onUnionJoinFailed();
		}
		Toaster.showToast("加入失败");
	}

}
