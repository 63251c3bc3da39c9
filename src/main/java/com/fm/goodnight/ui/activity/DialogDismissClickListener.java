/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.fm.goodnight.ui.activity;

import android.content.DialogInterface;

/**
* @Description: 设置对话框的操作
*/
class DialogDismissClickListener implements DialogInterface.OnClickListener{
	private final SettingActivity activity;

	DialogDismissClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
