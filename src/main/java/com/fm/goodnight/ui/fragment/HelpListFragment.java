/*
 * Shows help topics below a header row, with swipe-to-refresh and numbered page loading. onRefresh
 * resets page to 1, and onLoadMore raises it. Both set loading and call loadData, whose
 * HelpLoadCallback posts to HelpHandler; the handler clears loading, updates the views, and lowers
 * page again if a load-more fails. onDestroy drops queued messages and cancels the latest request.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.request.HelpRequest;
import com.fm.goodnight.ui.activity.GroupInfoActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.ThreadPostActivity;
import com.fm.goodnight.ui.adapter.HelpAdapter;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class HelpListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, XPullUpLoadListViewListener {
	SwipeRefreshLayout refreshLayout;
	XPullUpLoadListView listView;

	HelpAdapter adapter;
	ListPlaceholder loadingHelper;

	/**
	 * Set by newInstance, and by onAttach for a fragment the system recreates.
	 */
	private MainActivity activity;
	/**
	 * Last page asked for. It is 1 after a refresh, is raised before each load-more, and is
	 * lowered again by HelpHandler when that load-more fails; for example 2, then 3, then back to
	 * 2.
	 */
	int page = 1;

	/**
	 * Holds only the most recent request, since each loadData replaces it, and that is the one
	 * onDestroy cancels.
	 */
	private HelpRequest helpRequest;

	/**
	 * Set before a request and cleared by HelpHandler on any reply, so repeated pulls in flight
	 * are ignored.
	 */
	protected boolean loading;

	/**
	 * Created with the fragment, so it is bound to the looper of the constructing thread.
	 */
	Handler handler = new HelpHandler(this);

	private View buildHeaderView(LayoutInflater inflater) {
		View headerView = inflater.inflate(R.layout.list_item_header_help, null);
		headerView.findViewById(R.id.tv_group_list).setOnClickListener(this);
		return headerView;
	}

	private View buildView(LayoutInflater inflater, ViewGroup parent) {
		View layout = inflater.inflate(R.layout.activity_help_topic_list, parent, false);
		View loadingLayout = inflater.inflate(R.layout.part_list_loading_indicator, parent, false);

		refreshLayout = (SwipeRefreshLayout)layout.findViewById(R.id.swipe_layout);
		refreshLayout.setOnRefreshListener(this);

		View headerView = buildHeaderView(inflater);

		adapter = new HelpAdapter(activity);
		listView = (XPullUpLoadListView)layout.findViewById(R.id.lv_fragment);
		// The header cannot be selected and takes list position 0, which onItemClick allows for.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		loadingHelper = new ListPlaceholder(activity, listView, loadingLayout);
		loadingHelper.setOnRefreshListener(this);

		return layout;
	}

	public static HelpListFragment newInstance(MainActivity activity) {
		HelpListFragment fragment = new HelpListFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	private void loadData(LoadDataType type) {
		helpRequest = new HelpRequest();
		// Sends the current page; the callback's type decides whether the rows replace or extend
		// the list.
		helpRequest.listByPage(page, new HelpLoadCallback(this, type));
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			loading = true;
			page++;
			loadData(LoadDataType.LOAD);
		}
	}

	@Override
	public void refreshData() {
		// Unlike onRefresh, this neither checks or sets loading nor resets page, so it requests
		// whatever page is current.
		loadData(LoadDataType.REFRESH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_group_list:
				// Opens the group screen only when checkLogin returns true.
				if (activity.checkLogin())
					activity.openActivity(GroupInfoActivity.class);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return buildView(inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops messages still queued on the handler, so they are not applied after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (helpRequest != null) {
			helpRequest.cancelRequests();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// skip the header row
		position = position - 1;
		// With the header, tapping list position 3 opens adapter row 2. The header's position 0
		// becomes -1, and any footer position past the rows fails the bound, so neither opens
		// anything.
		if (position < adapter.getCount() && position >= 0) {
			HelpUnion union = adapter.getHelp(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("helpUnion", union);
			activity.openActivity(ThreadPostActivity.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			// Restarting at page 1 means the handler's refresh result replaces the rows.
			this.page = 1;
			loadingHelper.showLoading();
			loadData(LoadDataType.REFRESH);
		}
	}
}
