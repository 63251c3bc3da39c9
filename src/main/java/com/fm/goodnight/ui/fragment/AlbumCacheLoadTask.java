/*
 * Reads every AlbumCache row off the main thread, newest UpdateAt first, and hands the list to the
 * owning fragment's adapter back on the main thread.
 */
package com.fm.goodnight.ui.fragment;

import android.os.AsyncTask;

import com.fm.goodnight.data.dao.AlbumCacheDao;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.AlbumCache;

import java.util.List;

class AlbumCacheLoadTask extends AsyncTask<Void, List<AlbumCache>, List<AlbumCache>> {

	final AlbumCacheFragment	owner;

	AlbumCacheLoadTask(AlbumCacheFragment owner) {
		this.owner = owner;
	}

	@Override
	protected List<AlbumCache> doInBackground(Void... params) {
		return GreenDao.build(AlbumCache.class, owner.mainActivity).desc(AlbumCacheDao.Properties.UpdateAt).find();
	}

	@Override
	protected void onPostExecute(List<AlbumCache> result) {
		// The owner's adapter exists here because initViews builds it before refreshData starts
		// this task.
		owner.adapter.setAlbumCaches(result);
	}
}
