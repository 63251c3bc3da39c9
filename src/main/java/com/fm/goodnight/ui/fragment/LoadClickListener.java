package com.fm.goodnight.ui.fragment;

import android.view.View;

/**
 * Tapping the loading icon switches the host to its home tab.
 */
class LoadClickListener implements View.OnClickListener {
	final AlbumListFragment fragment;

	LoadClickListener(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.openHomeTab();
	}
}
