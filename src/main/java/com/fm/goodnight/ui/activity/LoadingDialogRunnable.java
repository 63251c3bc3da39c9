/*
 * Shows LoadingActivity's loading dialog, which showLoading creates before posting this runnable.
 */
package com.fm.goodnight.ui.activity;

class LoadingDialogRunnable implements Runnable {

    LoadingDialogRunnable(final LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingDialog.show();
    }

    final LoadingActivity activity;
}
