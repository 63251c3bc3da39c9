/*
 * Hides the issue screen's panel and keyboard container, then sets the add-image button to the
 * small icon when the image adapter holds more than one item, otherwise the large one.
 */
package com.fm.goodnight.ui.activity;

import android.widget.RelativeLayout;

import com.fm.goodnight.R;

class IssueHideViewsTask implements Runnable{
	private final IssueActivity activity;

	IssueHideViewsTask(IssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.panelLayout.setVisibility(RelativeLayout.GONE);
		activity.keyboardContainer.setVisibility(RelativeLayout.GONE);
		activity.imageAddButton.setImageResource(activity.imageAdapter.getCount() >
				1 ? R.drawable.issue_image_add_small : R.drawable.issue_image_add);
	}
}
