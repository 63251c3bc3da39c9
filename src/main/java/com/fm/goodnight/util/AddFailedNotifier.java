package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.HelpCallback;

import java.util.Iterator;

/**
 * Posted through the manager after a failed bind. Asks every HelpCallback listener to refresh,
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
				.getListeners(HelpCallback.class).iterator(); iterator.hasNext();) {
			HelpCallback listener = (HelpCallback) iterator.next();
			listener.onRefresh2();
		}
		Toaster.showToast("加入失败");
	}

}
