package com.fm.goodnight.ui.activity;

import android.view.View;

/**
 * Reloads the detail activity through onRefresh() on click.
 */
class RefreshClickListener implements View.OnClickListener {
	final DetailActivity activity;

	RefreshClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRefresh();
	}
}
