/*
 * Timer task that calls SplashActivity.redirectToNext when it fires, on the Timer's own thread
 * rather than the UI thread.
 */
package com.fm.goodnight.ui.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    private final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.redirectToNext();
    }
}
