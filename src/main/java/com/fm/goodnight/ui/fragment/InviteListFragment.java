/*
 * Lists the invite logs for the host activity's user, with swipe-to-refresh and numbered page
 * loading. onRefresh resets page to 1, and onLoadMore raises it. Both set loading and call
 * loadData, whose InviteLoadCallback posts to InviteHandler; the handler clears loading, updates
 * the views, and lowers page after a failed load-more. Tapping a row opens its detail screen by
 * tid.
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
import com.fm.goodnight.data.domain.InviteAnswerLog;
import com.fm.goodnight.request.UserPostsRequest;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.MineMessageActivity;
import com.fm.goodnight.ui.adapter.InviteAdapter;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class InviteListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, XPullUpLoadListViewListener {
	SwipeRefreshLayout refreshLayout;
	XPullUpLoadListView listView;

	InviteAdapter adapter;
	ListPlaceholder loadingHelper;

	/**
	 * Set by newInstance, and by onAttach for a fragment the system recreates.
	 */
	private MineMessageActivity activity;
	/**
	 * Last page asked for: reset to 1 by onRefresh, raised by onLoadMore, lowered by InviteHandler
	 * when a load-more fails.
	 */
	int page = 1;

	/**
	 * Only the latest request is kept, and that is what onDestroy cancels.
	 */
	private UserPostsRequest inviteRequest;

	/**
	 * Set before a request and cleared by InviteHandler on any reply, so pulls in flight are
	 * ignored.
	 */
	protected boolean loading;

	Handler handler = new InviteHandler(this);

	private View buildView(LayoutInflater inflater, ViewGroup parent) {
		View layout = inflater.inflate(R.layout.fragment_invite_me, parent, false);
		View loadingLayout = inflater.inflate(R.layout.part_list_loading_indicator, parent, false);

		refreshLayout = (SwipeRefreshLayout)layout.findViewById(R.id.swipe_layout);
		refreshLayout.setOnRefreshListener(this);

		// Uses activity, set by newInstance or by onAttach before the view is built.
		adapter = new InviteAdapter(activity);
		listView = (XPullUpLoadListView)layout.findViewById(R.id.lv_fragment);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		loadingHelper = new ListPlaceholder(activity, listView, loadingLayout);
		loadingHelper.setOnRefreshListener(this);

		return layout;
	}

	public static InviteListFragment newInstance(MineMessageActivity activity) {
		InviteListFragment fragment = new InviteListFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that is not a MineMessageActivity throws ClassCastException
		// here.
		this.activity = (MineMessageActivity) activity;
	}

	private void loadData(LoadDataType type) {
		inviteRequest = new UserPostsRequest();
		// The first argument is whatever the host's getUid returns at request time.
		inviteRequest.requestInvites(activity.getUid(), page, new InviteLoadCallback(this, type));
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
		// Unlike onRefresh, this skips the loading guard and keeps the current page.
		loadData(LoadDataType.REFRESH);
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
		if (inviteRequest != null) {
			inviteRequest.cancelRequests();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no header here, so the list position is used directly as the adapter index.
		InviteAnswerLog log = adapter.getLog(position);
		Bundle bundle = new Bundle();
		bundle.putString("tid", log.getTid());
		activity.openActivity(DetailActivity.class, bundle);
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			// Restarting at page 1 means the refresh result replaces the logs.
			this.page = 1;
			loadingHelper.showLoading();
			loadData(LoadDataType.REFRESH);
		}
	}
}
