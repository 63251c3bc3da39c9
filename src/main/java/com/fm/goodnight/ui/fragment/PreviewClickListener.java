/*
 * Handles a tap on the HD button by asking the preview activity to download the picture's HD url;
 * nothing happens while the fragment has no activity.
 */
package com.fm.goodnight.ui.fragment;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final PreviewFragment fragment;

	PreviewClickListener(PreviewFragment previewFragment) {
		super();
		fragment = previewFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.activity != null) {
			fragment.activity.downloadImage(fragment.pic.getHdUrl());
		}
	}

}
