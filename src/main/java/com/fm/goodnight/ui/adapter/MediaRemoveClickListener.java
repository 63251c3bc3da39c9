/*
 * Holds a MediaAdapter and a position fixed at construction. A click passes that position to
 * removeModel first and only then changes the shared counter.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.common.CacheConfig;

/**
 * Remove button for one image row; each click also decrements CacheConfig.minCount by one.
 */
class MediaRemoveClickListener implements View.OnClickListener {
    final MediaAdapter adapter;
    final int position;

    MediaRemoveClickListener(MediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.removeModel(position);
        CacheConfig.minCount--;
    }
}
