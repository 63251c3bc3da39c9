/*
 * Runs on the activity's handler. It clears the loading flag, moves the paging cursor and updates
 * the XListView and adapter of whichever activity it was built for.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.ui.adapter.AlbumAdapter;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.widget.xlistview.XListView;

import java.util.List;

/**
 * Applies AlbumLoadCallback's results to the album list of AlbumActivity or
 * AlbumGoodnightActivity (whichever built it).
 */
class AlbumHandler extends Handler {
	final AlbumActivity activity;
	final AlbumGoodnightActivity goodnightActivity;

	AlbumHandler(AlbumActivity activity) {
		this.activity = activity;
		this.goodnightActivity = null;
	}

	AlbumHandler(AlbumGoodnightActivity activity) {
		this.activity = null;
		this.goodnightActivity = activity;
	}

	// -1: refresh failed, 0: load more failed, 3: load more done, 4: refresh done
	@Override
	public void handleMessage(Message msg) {
		// Exactly one activity field is non-null, because each constructor sets only one.
		XListView listView = activity != null ? activity.listView : goodnightActivity.albumList;
		AlbumAdapter adapter = activity != null ? activity.adapter : goodnightActivity.albumAdapter;
		// Only the success codes 3 and 4 carry an album list. On failures msg.obj holds the error
		// code.
		List<Album> albums = msg.what > 0 ? (List<Album>) msg.obj : null;
		// Any reply lets the screen start the next request. The next page starts after the last
		// album received (an update-time cursor).
		long offset = albums != null && albums.size() > 0 ? albums.get(albums.size() - 1).getUpdateAt() : -1;
		if (activity != null) {
			activity.loading = false;
			// An empty page or a failure keeps the previous cursor. For example, a page whose last
			// album has updateAt 1500 moves offset to 1500.
			activity.offset = offset < 0 ? activity.offset : offset;
		} else {
			goodnightActivity.loading = false;
			goodnightActivity.offset = offset < 0 ? goodnightActivity.offset : offset;
		}
		switch (msg.what) {
			case -1:
				listView.stopRefresh();
				break;
			case 0:
				listView.stopLoadMore();
				// 106: there are no more albums.
				if (ErrorCodeUtil.getErrorCode(msg.obj) == JsonResponseListener.NO_DATA) {
					listView.setPullLoadEnable(false);
				}
				break;
			case 4:
				listView.stopRefresh();
				// A page of fewer than 20 albums is the last one.
				listView.setPullLoadEnable(albums.size() >= 20);
				adapter.setAlbums(albums);
				break;
			case 3:
				listView.stopLoadMore();
				// Load-more appends and leaves pull-to-load as it was. Only a NO_DATA failure
				// turns it off.
				adapter.addAlbums(albums);
				break;
		}
	}
}
