/*
 * Deletes a batch of cached resources on whatever thread runs it. run walks the list in order and
 * hands each entry to MainActivity.deleteResourceCache, and an empty list does nothing.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.data.domain.ResourceInfoCache;

import java.util.List;

class DeleteCachesRunnable implements Runnable{
	private final List data;
	private final MainActivity activity;

	DeleteCachesRunnable(MainActivity activity, List data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		// Every element must be a ResourceInfoCache, or the loop throws ClassCastException.
		for (ResourceInfoCache info : (List<ResourceInfoCache>) data) {
			activity.deleteResourceCache(info);
		}
	}
}
