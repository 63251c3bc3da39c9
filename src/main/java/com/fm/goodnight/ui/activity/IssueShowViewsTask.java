/*
 * Makes the issue screen's panel and keyboard container visible again; unlike IssueHideViewsTask,
 * it leaves the add-image icon unchanged.
 */
package com.fm.goodnight.ui.activity;

import android.widget.RelativeLayout;

class IssueShowViewsTask implements Runnable{
	private final IssueActivity activity;

	IssueShowViewsTask(IssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.panelLayout.setVisibility(RelativeLayout.VISIBLE);
		activity.keyboardContainer.setVisibility(RelativeLayout.VISIBLE);
	}
}
