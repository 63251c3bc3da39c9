package com.fm.goodnight.ui.activity;

import android.content.DialogInterface;

class SettingLogoutClickListener implements DialogInterface.OnClickListener{
	private final SettingActivity activity;

	SettingLogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming here only stops playback.
		activity.stopPlayback();
	}
}
