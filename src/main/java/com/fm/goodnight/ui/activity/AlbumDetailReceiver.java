/*
 * Forwards every broadcast it receives, unchanged, to AlbumDetailActivity.onDownloadBroadcast. It
 * keeps no state and filters nothing itself.
 */
package com.fm.goodnight.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumDetailReceiver extends BroadcastReceiver {

    AlbumDetailReceiver(final AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.onDownloadBroadcast(intent);
    }

    final AlbumDetailActivity activity;
}
