/*
 * Handles the start screen's button by opening MainActivity, finishing the start activity and
 * replacing the default transition with a fade. overridePendingTransition is called right after
 * finish, so the fade applies to this closing transition.
 */
package com.fm.goodnight.ui.fragment;

import android.view.View;

import com.fm.goodnight.ui.activity.MainActivity;

class StartButtonClickListener implements View.OnClickListener {
	final StartButtonFragment fragment;

	StartButtonClickListener(StartButtonFragment startButtonFragment) {
		super();
		fragment = startButtonFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.openActivity(MainActivity.class);
		fragment.activity.finish();
		fragment.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
