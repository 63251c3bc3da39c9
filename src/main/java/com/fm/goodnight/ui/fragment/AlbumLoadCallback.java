/*
 * Turns one album request's reply into Album objects and posts them, or the failure code, to the
 * fragment's handler. The type given at construction picks the message code. A refresh result is 4
 * and a load-more result is 3; a refresh failure is -1 and a load-more failure is 0.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AlbumLoadCallback extends JsonResponseListener {
	final AlbumListFragment fragment;
	final LoadDataType type;

	AlbumLoadCallback(AlbumListFragment fragment, LoadDataType type) {
		this.fragment = fragment;
		this.type = type;
	}

	protected void handleResult(List<Map> results) {
		// One Album per map, kept in reply order.
		List<Album> albums = new ArrayList<Album>();
		for (Map map : results) {
			Album al = new Album();
			al.assembly(map);
			albums.add(al);
		}

		// An empty reply leaves the cursor unchanged. Otherwise, for example, three albums move it
		// to the third album's update time.
		if (albums.size() > 0) {
			fragment.lastUpdateTime = albums.get(albums.size() - 1).getUpdateAt();
		}

		switch (type) {
			case REFRESH:
				MyApplication.getInstance().sendMessage(fragment.handler, albums, 4);
				break;
			case LOAD:
				MyApplication.getInstance().sendMessage(fragment.handler, albums, 3);
				break;
		}
	}

	@Override
	protected void assembly(Object result) {
		handleResult((List<Map>) result);
	}

	@Override
	protected void fail(int code, String resp) {
		switch (type) {
			case REFRESH:
				MyApplication.getInstance().sendMessage(fragment.handler, code, -1);
				break;
			case LOAD:
				MyApplication.getInstance().sendMessage(fragment.handler, code, 0);
				break;
		}
	}
}
