/*
 * Shows albums in a list with swipe-to-refresh and pull-up load-more, paging by update time rather
 * than by page number. onRefresh resets the lastUpdateTime cursor to 0, and onLoadMore reuses the
 * cursor as it stands. Both set loading and call loadData. The AlbumLoadCallback that loadData
 * creates advances the cursor and posts to AlbumHandler, which clears loading and updates these
 * views.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.request.TagByDateRequest;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.adapter.AlbumGridAdapter;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class AlbumListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, XPullUpLoadListViewListener {
	SwipeRefreshLayout refreshLayout;
	private ImageView loadingIcon;
	XPullUpLoadListView listView;
	AlbumGridAdapter adapter;
	ListPlaceholder loadingHelper;

	MainActivity activity;

	/**
	 * Cursor sent with each request. 0 asks from the start; after each non-empty reply it holds
	 * the last album's update time for the next load-more.
	 */
	long lastUpdateTime = 0;
	/**
	 * Set before each request and cleared by AlbumHandler on any reply, so a second pull while one
	 * is in flight does nothing.
	 */
	boolean loading;

	private AnimationDrawable loadingAnimation;

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new AlbumHandler(this);

	private View buildView(LayoutInflater inflater, ViewGroup parent) {
		View layout = inflater.inflate(R.layout.activity_common_list, parent, false);
		View loadingLayout = inflater.inflate(R.layout.part_list_loading_indicator, parent, false);
		refreshLayout = (SwipeRefreshLayout)layout.findViewById(R.id.swipe_layout);
		refreshLayout.setOnRefreshListener(this);

		loadingIcon = (ImageView)layout.findViewById(R.id.video_num_animation);
		loadingIcon.setBackgroundResource(R.drawable.play_loading);
		loadingAnimation = (AnimationDrawable)loadingIcon.getBackground();
		loadingIcon.setOnClickListener(new LoadClickListener(this));

		listView = (XPullUpLoadListView)layout.findViewById(R.id.lv_fragment);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		// Uses activity, which onAttach sets before onCreateView runs.
		adapter = new AlbumGridAdapter(activity);
		listView.setAdapter(adapter);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Places the placeholder layout below the view with id title_bar, filling the rest of the
		// parent.
		params.addRule(RelativeLayout.BELOW, R.id.title_bar);

		loadingHelper = new ListPlaceholder(activity, listView, loadingLayout, params);
		loadingHelper.setOnRefreshListener(this);
		return layout;
	}

	private void loadData(LoadDataType type) {
		// Each call builds a new callback that fixes the request type, so the reply is routed to
		// the matching handler code.
		new TagByDateRequest().requestByDateTag(this.lastUpdateTime, "", new AlbumLoadCallback(this, type));
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			loading = true;
			loadData(LoadDataType.LOAD);
		}
	}

	public void startLoadingAnimation() {
		// Acts only when the animation exists and is not already running.
		if (loadingAnimation != null && !loadingAnimation.isRunning()) {
			loadingAnimation.stop();
			loadingAnimation.start();
		}
	}

	public void stopLoadingAnimation() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}

	@Override
	public void refreshData() {

	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that is not a MainActivity throws ClassCastException here.
		this.activity = (MainActivity)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = buildView(inflater, container);
		// Starts the first load as soon as the view exists. buildView must come first because
		// onRefresh uses loadingHelper.
		onRefresh();
		return view;
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			this.lastUpdateTime = 0;
			loadingHelper.showLoading();

			loadData(LoadDataType.REFRESH);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the player service this status action on every resume, not only the first.
		Intent intent = new Intent(activity, FMPlayerService.class);
		intent.setAction("fm.goodnight.service.player.STATUS");
		activity.startService(intent);
	}
}
