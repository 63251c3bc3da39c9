package com.fm.goodnight.ui.activity;

/**
 * Makes the album detail screen's loop-mode button clickable again.
 */
class DetailEnableClickRunnable implements Runnable {

    DetailEnableClickRunnable(final AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loopButton.setClickable(true);
    }

    final AlbumDetailActivity activity;
}
