/*
 * Shows the messages loaded for MineMessageActivity's uid in a swipe-to-refresh list with pull-up
 * paging. Each load builds a new UserMessagesRequest for the current page and hands the result to
 * an AtReplyLoadCallback made with this fragment and the load type. onRefresh goes back to page 1
 * and onLoadMore moves one page on, each only while no load is marked running. Tapping a log opens
 * SubReplyActivity when it has a sub-reply id and QueryReplyActivity otherwise.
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
import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.UserMessagesRequest;
import com.fm.goodnight.ui.activity.MineMessageActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.ui.adapter.MentionAdapter;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class ReplyListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, XPullUpLoadListViewListener {

	private MineMessageActivity activity;
	private UserMessagesRequest request;
	/**
	 * Starts at 1; onRefresh sets it back to 1 and onLoadMore raises it before requesting, so from
	 * 1 the next request is for page 2.
	 */
	int page = 1;
	/**
	 * Set by onRefresh and onLoadMore before each request, so a second load is not started while
	 * it is true.
	 */
	protected boolean loading;

	XPullUpLoadListView	listView;
	MentionAdapter	adapter;
	SwipeRefreshLayout	refreshLayout;
	ListPlaceholder listHelper;
	private View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.layout_swipe_refresh_view, container, false);
		View emptyView = inflater.inflate(R.layout.layout_view_loading_post, container, false);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
		refreshLayout.setOnRefreshListener(this);
		
		adapter = new MentionAdapter(activity);
		listView = (XPullUpLoadListView) view.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		// The placeholder pairs the list with the loading view, and its refresh action calls
		// onRefresh.
		listHelper = new ListPlaceholder(activity, listView, emptyView);
		listHelper.setOnRefreshListener(this);
		return view;
	}
	
	/**
	 * The activity is kept in a field. If the system recreates this fragment, onAttach sets it
	 * again.
	 */
	public static ReplyListFragment newInstance(MineMessageActivity activity) {
		ReplyListFragment f = new ReplyListFragment();
		f.activity = activity;
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MineMessageActivity) activity;
	}

	private void loadData(LoadDataType loadDataType) {
		// A new request object is made for each load; only the last one is cancelled in onDestroy.
		request = new UserMessagesRequest();
		request.requestUserMessages(activity.getUid(), true, page, new AtReplyLoadCallback(this, loadDataType));
	}

	@Override
	public void refreshData() {
		// Unlike onRefresh, this leaves page, loading and the placeholder as they are, so it
		// requests whatever page is current.
		loadData(LoadDataType.REFRESH);
	}

	/**
	 * Made when the fragment is constructed; onDestroy removes whatever it still has queued.
	 */
	Handler	handler	= new ReplyListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes all pending callbacks and messages, so none run after the
			// fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		if (request != null) {
			request.cancelRequests();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		AtReplyLog	log = this.adapter.getLog(position);
		Bundle bundle = new Bundle();
		bundle.putString("tid", log.getTid());
		bundle.putString("rid", log.getRid());
		// A non-empty sub-reply id opens the sub-reply screen; otherwise the reply screen opens
		// with the same tid and rid.
		if(!StringUtils.isEmpty(log.getSubRid())){
			activity.openActivity(SubReplyActivity.class,bundle);
		}else{
			activity.openActivity(QueryReplyActivity.class,bundle);
		}
	}
	
	@Override
	public void onRefresh() {
		if(!loading){
			loading = true;
			page = 1;
			listHelper.showLoading();
			loadData(LoadDataType.REFRESH);
		}
	}

	@Override
	public void onLoadMore() {
		if(!loading){
			loading = true;
			page++;
			loadData(LoadDataType.LOAD);
		}
	}
}
