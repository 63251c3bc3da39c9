/*
 * Stores the newly selected tab's index in MainActivity.tabIndex each time the radio group's
 * selected tab changes; no other activity state is set.
 */
package com.fm.goodnight.ui.activity;

import android.widget.RadioGroup;

import com.fm.goodnight.ui.adapter.OnTabSelectedListener;

class MainRadioGroupListener extends OnTabSelectedListener{
	private final MainActivity activity;

	MainRadioGroupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(RadioGroup group, int oldTabIndex,int newTabIndex) {
		activity.tabIndex = newTabIndex;
		switch (oldTabIndex) {

		}
	}
}
