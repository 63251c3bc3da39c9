/*
 * When run, the posted task sets the stored activity's loopButton back to clickable.
 */
package com.fm.goodnight.ui.activity;

/**
 * Makes the album detail screen's loop-mode button clickable again.
 */
class AlbumDetailEnableClickRunnable implements Runnable {

    AlbumDetailEnableClickRunnable(final AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loopButton.setClickable(true);
    }

    final AlbumDetailActivity activity;
}
