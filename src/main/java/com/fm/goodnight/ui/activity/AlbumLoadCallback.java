/*
 * Each instance takes its handler from the activity and remembers whether it serves a refresh or a
 * load-more. assembly builds one Album per map and sends the list. fail sends the error code. Both
 * go through MyApplication.sendMessage, and the what code depends on the type.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns an album page into Album objects for the screen's AlbumHandler: what 4 after a refresh,
 * 3 after a load-more; a failure sends its code with what -1 or 0.
 */
class AlbumLoadCallback extends JsonResponseListener<List<Map>> {
	final Handler handler;
	final LoadDataType type;

	AlbumLoadCallback(AlbumActivity activity, LoadDataType type) {
		this(activity.handler, type);
	}

	AlbumLoadCallback(AlbumGoodnightActivity activity, LoadDataType type) {
		this(activity.handler, type);
	}

	private AlbumLoadCallback(Handler handler, LoadDataType type) {
		this.handler = handler;
		this.type = type;
	}

	@Override
	protected void assembly(List<Map> results) {
		List<Album> albums = new ArrayList<Album>();
		// Each map is parsed by Album.assembly, and the albums keep the server's order.
		// AlbumHandler reads the cursor from the last album in this order.
		for (Map map : results) {
			Album album = new Album();
			album.assembly(map);
			albums.add(album);
		}
		MyApplication.getInstance().sendMessage(handler, albums, type == LoadDataType.REFRESH ? 4 : 3);
	}

	@Override
	protected void fail(int code, String reason) {
		// The code travels as msg.obj, and AlbumHandler reads it back with
		// ErrorCodeUtil.getErrorCode.
		MyApplication.getInstance().sendMessage(handler, code, type == LoadDataType.REFRESH ? -1 : 0);
	}
}
