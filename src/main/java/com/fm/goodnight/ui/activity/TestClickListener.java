package com.fm.goodnight.ui.activity;

import android.view.View;

class TestClickListener implements View.OnClickListener{
	final TestActivity activity;
	
	TestClickListener(TestActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		// Every click opens the detail of the album being played, whichever view was clicked.
		activity.openAlbumDetail();
	}
}
