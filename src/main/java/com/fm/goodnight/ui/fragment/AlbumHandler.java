/*
 * Applies the outcome of album list requests to AlbumListFragment. AlbumLoadCallback posts either
 * a list of albums or an error code. handleMessage first clears the fragment's loading flag. Then,
 * by message code, it replaces or appends the adapter's rows, or it stops the refresh and
 * load-more indicators and shows an empty or error hint. The fragment's views must already exist
 * when a message arrives.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class AlbumHandler extends Handler {
	final AlbumListFragment fragment;
	private int errorCode;
	private List<Album> albums;

	AlbumHandler(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	// -1: refresh failed, 0: load more failed, 3: load more done, 4: refresh done
	@Override
	public void handleMessage(Message msg) {
		// Cleared for every message, even a code with no case, so the next onRefresh or onLoadMore
		// can start another request.
		fragment.loading = false;

		switch (msg.what) {
			case -1:
				errorCode = ErrorCodeUtil.getErrorCode(msg.obj);

				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingHelper.setRefreshing(false);
				fragment.listView.setPullLoadEnable(false);

				// NO_DATA means the first page came back empty, so the empty hint is shown; any
				// other code shows the error hint.
				if (errorCode == JsonResponseListener.NO_DATA) {
					fragment.loadingHelper.showEmptyHint();
				} else {
					fragment.loadingHelper.showErrorHint();
				}
				break;
			case 0:
				errorCode = ErrorCodeUtil.getErrorCode(msg.obj);

				fragment.listView.stopLoadMore();

				if (errorCode == JsonResponseListener.NO_DATA) {
					fragment.listView.setPullLoadEnable(false);
				}
				break;
			case 4:
				albums = (List<Album>)msg.obj;
				// Pull-up stays on only after a full page: 20 albums enable it, while 12 albums or
				// an empty list turn it off.
				fragment.listView.setPullLoadEnable(albums != null && albums.size() >= 20);

				fragment.adapter.setAlbums(albums);
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingHelper.setRefreshing(false);
				fragment.loadingHelper.hideAndRemove();
				break;
			case 3:
				albums = (List<Album>)msg.obj;
				fragment.adapter.addAlbums(albums);

				fragment.listView.stopLoadMore();
				fragment.loadingHelper.hideAndRemove();
				break;
		}
	}
}
