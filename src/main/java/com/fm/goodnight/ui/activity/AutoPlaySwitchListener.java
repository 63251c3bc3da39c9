/*
 * Saves the auto-play switch's new checked state under the "is_auto_play" preference key on every
 * change; no other state is updated here.
 */
package com.fm.goodnight.ui.activity;

import android.widget.CompoundButton;

import com.fm.goodnight.util.SharedPrefs;

/**
* @Description: 设置自动播放功能
*/
class AutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener{
	private final FMSettingActivity activity;

	AutoPlaySwitchListener(FMSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPrefs.putBoolean("is_auto_play", isChecked);
	}
}
