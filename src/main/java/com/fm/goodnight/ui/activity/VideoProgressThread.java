/*
 * Background thread that calls sendProgress about every 100 milliseconds while activity.active is
 * true; an interrupt during the sleep ends the loop at once.
 */
package com.fm.goodnight.ui.activity;

public class VideoProgressThread extends Thread {
	final VideoDetailActivity activity;

	public VideoProgressThread(VideoDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		while (activity.active) {
			try {
				activity.sendProgress();
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
