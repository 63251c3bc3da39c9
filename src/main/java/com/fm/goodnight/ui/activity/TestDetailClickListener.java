package com.fm.goodnight.ui.activity;

import android.view.View;

class TestDetailClickListener implements View.OnClickListener{
	final TestDetailActivity activity;
	
	TestDetailClickListener(TestDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		// Every click goes to handleClick, whichever view was clicked.
		activity.handleClick();
	}
}
