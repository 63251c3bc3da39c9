/*
 * Runnable that deletes one cached resource's file from disk by its path; CacheListAdapter starts
 * it on a new thread when a row is deleted.
 */
package com.fm.goodnight.ui.adapter;

import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.util.FileUtils;

class CacheFileDeleter implements Runnable {
    final CacheListAdapter adapter;
    final ResourceInfoCache cache;

    CacheFileDeleter(CacheListAdapter adapter, ResourceInfoCache cache) {
        this.adapter = adapter;
        this.cache = cache;
    }

    public void run() {
        FileUtils.deleteFile(cache.getPath());
    }
}
