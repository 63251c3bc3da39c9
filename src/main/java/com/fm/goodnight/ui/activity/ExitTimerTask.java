/*
 * Runs on the Timer's thread and only sets backPressedOnce to false; nothing else in the activity
 * is touched.
 */
package com.fm.goodnight.ui.activity;

import java.util.TimerTask;

/**
 * Ends MainWebActivity's window for the second Back press.
 */
class ExitTimerTask extends TimerTask {
	final MainWebActivity activity;

	ExitTimerTask(MainWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}
}
