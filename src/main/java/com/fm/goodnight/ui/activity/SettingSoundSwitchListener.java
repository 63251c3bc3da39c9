/*
 * Saves the message-sound switch under "msg_volume" and sets the push library's silent period to
 * match it.
 */
package com.fm.goodnight.ui.activity;

import android.widget.CompoundButton;

import com.fm.goodnight.util.SharedPrefs;

class SettingSoundSwitchListener implements CompoundButton.OnCheckedChangeListener{
	private final SettingActivity activity;

	SettingSoundSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPrefs.putBoolean("msg_volume", isChecked);
		if (isChecked) {
			// Start and end both at 00:00 leave no silent period, while the off branch silences
			// 00:00 to 23:59.
			cn.jpush.android.api.JPushInterface.setSilenceTime(activity.getApplicationContext(), 0, 0, 0, 0);
		} else {
			cn.jpush.android.api.JPushInterface.setSilenceTime(activity.getApplicationContext(), 0, 0, 23, 59);
		}
	}
}
