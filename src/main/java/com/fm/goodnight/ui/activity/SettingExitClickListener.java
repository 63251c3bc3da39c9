/*
 * Dialog button listener for SettingActivity. The which argument is ignored, so any button it is
 * attached to stops playback.
 */
package com.fm.goodnight.ui.activity;

import android.content.DialogInterface;

class SettingExitClickListener implements DialogInterface.OnClickListener{
	private final SettingActivity activity;

	SettingExitClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming here only stops playback.
		activity.stopPlayback();
	}
}
