/*
 * Reads one album's cached resource records off the UI thread and starts playback in MainActivity
 * with them. doInBackground queries ResourceInfoCache rows whose AlbumId equals the album's id.
 * onPostExecute passes that list, the album and the source string given at construction to
 * startPlayback.
 */
package com.fm.goodnight.ui.activity;

import android.os.AsyncTask;

import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfoCache;

import java.util.List;

class MainAlbumLoadTask extends AsyncTask<Void,Void,List<ResourceInfoCache>> {
	private final Album album;
	private final MainActivity activity;
    private final String source;

	MainAlbumLoadTask(MainActivity activity, Album album, String source) {
		this.activity = activity;
		this.album = album;
        this.source = source;
	}

	@Override
	protected List<ResourceInfoCache> doInBackground(Void... params) {
		return GreenDao.build(ResourceInfoCache.class, activity)
				.eq(ResourceInfoCacheDao.Properties.AlbumId, album.getId())
				.find();
	}

	@Override
	protected void onPostExecute(List<ResourceInfoCache> infoCaches) {
        // Called on the UI thread; source is passed through unchanged so startPlayback knows where the
        // data came from.
        activity.startPlayback(infoCaches ,source, album);
	}
}
