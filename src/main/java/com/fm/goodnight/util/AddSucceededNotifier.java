package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.ui.HelpCallback;

import java.util.Iterator;

/**
 * Posted through the manager after a successful bind. Passes the joined union to every
 * HelpCallback listener, then shows a success toast.
 */
class AddSucceededNotifier implements Runnable {
	final UnionAddCallback owner;

	AddSucceededNotifier(UnionAddCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (Iterator iterator = MyApplication.getInstance()
				.getListeners(HelpCallback.class).iterator(); iterator.hasNext();) {
			HelpCallback listener = (HelpCallback) iterator.next();
			listener.onHelpLoaded(owner.union);
		}
		Toaster.showToast("成功加入");
	}
}
