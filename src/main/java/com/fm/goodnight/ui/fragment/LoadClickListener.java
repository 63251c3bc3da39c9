package com.fm.goodnight.ui.fragment;

import android.view.View;

/**
 * Tapping the loading icon opens the detail screen of the album being played.
 */
class LoadClickListener implements View.OnClickListener {
	final AlbumListFragment fragment;

	LoadClickListener(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.openAlbumDetail();
	}
}
