package com.fm.goodnight.ui.activity;

import android.view.View;

class TestClickListener implements View.OnClickListener{
	final TestActivity activity;
	
	TestClickListener(TestActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		// Every click goes to handleClick, whichever view was clicked.
		activity.handleClick();
	}
}
