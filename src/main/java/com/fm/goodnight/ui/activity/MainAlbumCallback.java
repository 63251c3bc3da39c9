/*
 * Starts MainActivity playback from an album response. assembly casts the result to a map and
 * fills a new Album from it. It then passes the album's music list, the key given at construction
 * and the album itself to startPlayback.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class MainAlbumCallback extends JsonResponseListener{
	private final MainActivity activity;
	private final String key;

	MainAlbumCallback(MainActivity activity, String key) {
		this.activity = activity;
        this.key = key;
	}

	protected void onSuccess(Map map) {
        Album album = new Album();
        album.assembly(map);
        activity.startPlayback(album.getMusics(), key, album);
	}

	@Override
	protected void assembly(Object result) {
		onSuccess((Map) result);
	}

	@Override
	protected void fail(int statusCode, String content) {
		// Failure is only logged; startPlayback is not called, so no data reaches the activity.
		Logger.logInfo("自动播放初始化数据错误");
		Logger.logErrorCode("MainActivity", content, statusCode);
	}
}
