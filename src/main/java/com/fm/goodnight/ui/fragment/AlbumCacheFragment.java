/*
 * Shows the cached albums in a list and keeps it current as downloads finish. On view creation it
 * registers with the application as a DownloadFinishedCallback, builds the adapter and starts
 * AlbumCacheLoadTask, which fills the adapter with every AlbumCache row. Each finished download
 * looks up that album's row and adds it to the adapter. The registration lasts until onDestroy.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.AlbumCacheDao;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.ui.DownloadFinishedCallback;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.adapter.AlbumCacheGridAdapter;
import com.fm.goodnight.widget.xlistview.XListView;

public class AlbumCacheFragment extends LazyFragment implements DownloadFinishedCallback {

	private XListView				listView;
	AlbumCacheGridAdapter			adapter;
	protected MainActivity			mainActivity;

	public static AlbumCacheFragment newInstance(MainActivity activity) {
		AlbumCacheFragment fragment = new AlbumCacheFragment();
		// Set here so the fragment has the activity before it is attached; onAttach sets it again
		// on attach.
		fragment.mainActivity = activity;
		return fragment;
	}

	/**
	 * Sets the activity again for a fragment the system recreates.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	private void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.list_view_album_cache);
		// Both pull gestures are off, so the list holds only what the load task and the download
		// callback put into it.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new AlbumCacheGridAdapter(mainActivity);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDownloadFinished(DownloadTask task) {
		// Skips the lookup while the adapter has not been built yet.
		if (adapter != null) {
			// Looks up the row whose id is the finished task's album id; the result of findOne
			// goes to addAlbum as it is.
			AlbumCache albumCache = GreenDao.build(AlbumCache.class, mainActivity)
					.eq(AlbumCacheDao.Properties.Id, task.getAlbum().getId()).findOne();
			adapter.addAlbum(albumCache);
		}
	}

	@Override
	public void refreshData() {
		new AlbumCacheLoadTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered before the views exist and removed only in onDestroy, not when the view is
		// destroyed.
		MyApplication.getInstance().register(DownloadFinishedCallback.class, this);
		View view = inflater.inflate(R.layout.fragment_album_cache, null);
		initViews(view);
		// Starts the database load each time the view is created.
		refreshData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregister(DownloadFinishedCallback.class, this);
	}
}
