/*
 * Delayed runnable that clears DetailActivity's adapter active view through its scheduling
 * listener, skipping when the adapter is null.
 */
package com.fm.goodnight.ui.activity;

class DismissDelayTask implements Runnable{
	private final PopupDismissListener listener;

	DismissDelayTask(PopupDismissListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.adapter != null) {
			listener.activity.adapter.clearActiveView();
		}
	}
}
