package com.fm.goodnight.ui.activity;

/**
 * Makes the album detail screen's actionView clickable again.
 */
class DetailEnableClickRunnable implements Runnable {

    DetailEnableClickRunnable(final AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.actionView.setClickable(true);
    }

    final AlbumDetailActivity activity;
}
