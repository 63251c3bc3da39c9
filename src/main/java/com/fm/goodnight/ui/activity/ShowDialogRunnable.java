/*
 * Shows BaseActivity's loading dialog, which showLoading creates before posting this runnable.
 */
package com.fm.goodnight.ui.activity;

class ShowDialogRunnable implements Runnable {
	@Override
	public void run() {
		activity.loadingDialog.show();
	}
    ShowDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }
    final BaseActivity activity;
}
