package com.fm.goodnight.ui.activity;

import android.view.View;

class TestDetailClickListener implements View.OnClickListener{
	final TestDetailActivity activity;
	
	TestDetailClickListener(TestDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		// Every click opens the detail of the album being played, whichever view was clicked.
		activity.openAlbumDetail();
	}
}
