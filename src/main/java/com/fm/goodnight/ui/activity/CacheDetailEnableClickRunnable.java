package com.fm.goodnight.ui.activity;

/**
 * Makes the cache detail screen's loop-mode button clickable again.
 */
class CacheDetailEnableClickRunnable implements Runnable {


    CacheDetailEnableClickRunnable(final AlbumCacheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.playlistButton.setClickable(true);

    }

    final AlbumCacheDetailActivity activity;
}
