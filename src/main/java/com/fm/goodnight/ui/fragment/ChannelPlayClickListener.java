package com.fm.goodnight.ui.fragment;

import android.view.View;

/**
 * Passes taps on the play button to MainActivity's openAlbumDetail.
 */
class ChannelPlayClickListener implements View.OnClickListener {

	final ChannelTabFragment	fragment;
	
	ChannelPlayClickListener(ChannelTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mainActivity.openAlbumDetail();
		
	}
}
