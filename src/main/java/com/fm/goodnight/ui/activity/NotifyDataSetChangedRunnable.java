/*
 * Refreshes AlbumDetailActivity's list from its adapter's data, and does nothing while the adapter
 * is still null.
 */
package com.fm.goodnight.ui.activity;

class NotifyDataSetChangedRunnable implements Runnable {


    NotifyDataSetChangedRunnable(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    final AlbumDetailActivity activity;
}
