/*
 * Shows the current user's reply messages in a pull-to-refresh list that loads further pages on
 * pull-up, and opens the matching reply screen when a row is tapped. A refresh or load-more sets
 * loading, adjusts page and sends a UserMessagesRequest. Its MessageLoadCallback posts the result
 * to handler, and MessageListHandler then updates the adapter, list and placeholder on the
 * handler's thread and clears loading. The activity must be set, by newInstance or onAttach,
 * before the views are built, because the adapter, placeholder and request all use it.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.UserMessagesRequest;
import com.fm.goodnight.ui.activity.MineMessageActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.ui.adapter.AtReplyAdapter;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class MessageListFragment extends LazyFragment implements
		OnRefreshListener, AdapterView.OnItemClickListener, XPullUpLoadListViewListener {
	/**
	 * Set by newInstance and again in onAttach; the cast there means the host must be a
	 * MineMessageActivity, or a ClassCastException is thrown.
	 */
	private MineMessageActivity activity;

	XPullUpLoadListView listView;

	AtReplyAdapter adapter;

	SwipeRefreshLayout refreshLayout;

	ListPlaceholder listState;

	private UserMessagesRequest request;

	/**
	 * One-based page sent with each request: onRefresh resets it to 1, onLoadMore adds one, and
	 * the handler takes one back when a load-more fails.
	 */
	int page = 1;

	/**
	 * Keeps a refresh and a load-more from overlapping; set before a request is sent and cleared
	 * by the handler when any result or error arrives.
	 */
	protected boolean loading;

	/**
	 * Shared with MessageLoadCallback, which posts results here; a Handler built with no looper
	 * binds to the looper of the thread that constructs the fragment.
	 */
	Handler handler = new MessageListHandler(this);

	private View initViews(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fragment_message, container, false);
		// The placeholder is inflated on its own and handed to ListPlaceholder together with the
		// list view.
		View listPlaceholder = inflater.inflate(R.layout.listview_placeholder,
				container, false);

		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(this);

		adapter = new AtReplyAdapter(activity);
		listView = (XPullUpLoadListView) v
				.findViewById(R.id.listview_neighbourhood);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		listState = new ListPlaceholder(activity, listView, listPlaceholder);
		// The placeholder's own refresh also calls onRefresh, so it goes through the same loading
		// guard.
		listState.setOnRefreshListener(this);
		return v;
	}

	public static MessageListFragment newInstance(MineMessageActivity activity) {
		MessageListFragment fragment = new MessageListFragment();
		fragment.activity = activity;
		return fragment;
	}

	/**
	 * Sets the activity again for a fragment the system recreates.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MineMessageActivity) activity;
	}

	@Override
	public void onLoadMore() {
		// For example, page 1 becomes 2 and a LOAD request follows; a second pull-up before the
		// handler answers is ignored.
		if (!loading) {
			loading = true;
			page += 1;
			loadData(LoadDataType.LOAD);
		}
	}

	@Override
	public void refreshData() {
		// Unlike onRefresh, this neither checks nor sets loading and keeps the current page.
		loadData(LoadDataType.REFRESH);
	}

	private void loadData(LoadDataType type) {
		// Each call replaces request, so onDestroy cancels only the most recent one.
		request = new UserMessagesRequest();
		request.requestUserMessages(activity.getUid(), false, page,
				new MessageLoadCallback(this, type));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initViews(inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending message, so no result reaches the handler and
			// touches views after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		if (request != null) {
			request.cancelRequests();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is used directly as the adapter index.
		AtReplyLog log = adapter.getLog(position);
		Bundle bundle = new Bundle();
		bundle.putString("tid", log.getTid());
		bundle.putString("rid", log.getRid());
		// A non-empty sub-reply id opens the sub-reply screen, otherwise the reply screen; both
		// get the same tid and rid.
		if (!StringUtils.isEmpty(log.getSubRid())) {
			activity.openActivity(SubReplyActivity.class, bundle);
		} else {
			activity.openActivity(QueryReplyActivity.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			page = 1;
			// The handler later hides this through hideAndRemove on success, or replaces it with
			// an empty or error hint.
			listState.showLoading();
			loadData(LoadDataType.REFRESH);
		}
	}
}
