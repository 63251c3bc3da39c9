/*
 * Saves the switch's new checked state under the "degression" preference key on every change;
 * nothing else is read or updated.
 */
package com.fm.goodnight.ui.activity;

import android.widget.CompoundButton;

import com.fm.goodnight.util.SharedPrefs;

class DegressionSwitchListener implements CompoundButton.OnCheckedChangeListener{
	private final FMSettingActivity activity;

	DegressionSwitchListener(FMSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPrefs.putBoolean("degression", isChecked);
	}
}
