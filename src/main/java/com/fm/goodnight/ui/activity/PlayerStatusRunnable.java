/*
 * Carries one player broadcast intent and, when run, passes it to handlePlayerIntent of the
 * receiver's activity.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;

class PlayerStatusRunnable implements Runnable {

    PlayerStatusRunnable(final PlayerStatusReceiver receiver, final Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.receiver.activity.handlePlayerIntent(this.intent);
    }

    final PlayerStatusReceiver receiver;
    final Intent intent;
}
