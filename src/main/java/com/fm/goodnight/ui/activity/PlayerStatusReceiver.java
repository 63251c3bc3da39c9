/*
 * Receives player broadcasts for an AbstractPlayerActivity and hands each intent, wrapped in a
 * PlayerStatusRunnable, to the activity's UI thread.
 */
package com.fm.goodnight.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerStatusReceiver extends BroadcastReceiver {

    PlayerStatusReceiver(final AbstractPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.runOnUiThread(new PlayerStatusRunnable(this, intent));
    }

    final AbstractPlayerActivity activity;
}
