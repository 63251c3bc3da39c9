package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.UnionJoinCallback;

import java.util.Iterator;

/**
 * Posted through the manager after a successful bind. Passes the joined union to every
 * UnionJoinCallback listener, then shows a success toast.
 */
class AddSucceededNotifier implements Runnable {
	final UnionAddCallback owner;

	AddSucceededNotifier(UnionAddCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (Iterator iterator = MyApplication.getInstance()
				.getListeners(UnionJoinCallback.class).iterator(); iterator.hasNext();) {
			UnionJoinCallback listener = (UnionJoinCallback) iterator.next();
			listener.onUnionJoined(owner.union);
		}
		Toaster.showToast("成功加入");
	}
}
