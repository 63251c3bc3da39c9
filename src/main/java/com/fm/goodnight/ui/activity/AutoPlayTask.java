/*
 * A TimerTask whose every run calls MainActivity.autoPlay, so the schedule its Timer is given
 * decides when and how often autoPlay happens.
 */
package com.fm.goodnight.ui.activity;

import java.util.TimerTask;

class AutoPlayTask extends TimerTask{
	private final MainActivity activity;

	AutoPlayTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs on the Timer's thread, not on the UI thread.
		activity.autoPlay();
	}
}
