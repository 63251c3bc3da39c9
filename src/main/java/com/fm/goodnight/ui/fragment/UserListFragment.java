/*
 * Lists users from ListCounselorsRequest in an XListView, passing flag with each request, and
 * opens a user's detail screen on tap. A refresh sets loading, resets page to 1 and sends a
 * REFRESH request; UserListCallback posts the answer to UserListHandler, which fills the adapter
 * and clears loading. Pull-up loading is turned off in initViews and onLoadMore does nothing, so
 * page stays at 1 throughout this code.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ListCounselorsRequest;
import com.fm.goodnight.ui.activity.BaseActivity;
import com.fm.goodnight.ui.activity.UserInfoDetailActivity;
import com.fm.goodnight.ui.adapter.UserInfoAdapter;
import com.fm.goodnight.widget.xlistview.XListView;
import com.fm.goodnight.widget.xlistview.XListViewListener;

import java.util.List;

public class UserListFragment extends LazyFragment implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		XListViewListener

{

	private BaseActivity activity;

	XListView listView;

	/**
	 * Package-private, like listView, users, loading and handler, so that UserListHandler can
	 * update them.
	 */
	UserInfoAdapter adapter;

	/**
	 * Holds only the list from the most recent message, while the adapter holds everything shown.
	 */
	List<UserInfo> users;

	/**
	 * Passed unchanged to each ListCounselorsRequest; it is restored from the arguments in
	 * onAttach.
	 */
	private boolean flag;

	int page = 1;

	/**
	 * Set by onRefresh before a request and cleared by UserListHandler on any message.
	 */
	boolean loading = false;

	/**
	 * Shared with UserListCallback; a Handler built with no looper binds to the looper of the
	 * thread that constructs the fragment.
	 */
	Handler handler = new UserListHandler(this);

	/**
	 * flag is kept in the arguments too, so a fragment the system recreates gets it back in
	 * onAttach.
	 */
	public static UserListFragment newInstance(BaseActivity activity,
			boolean flag) {
		UserListFragment fragment = new UserListFragment();
		fragment.activity = activity;
		fragment.flag = flag;
		Bundle args = new Bundle();
		args.putBoolean("flag", flag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		flag = getArguments().getBoolean("flag");
	}

	private void initViews(View view) {
		adapter = new UserInfoAdapter(activity);

		listView = (XListView) view.findViewById(R.id.refresh_neighbour);
		listView.setAdapter(adapter);
		// Off from the start; the handler only ever turns it off again.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(this);
	}

	private void loadData(LoadDataType type) {
		// Each call builds its own request object, so nothing is kept to cancel later.
		new ListCounselorsRequest().listByPage(page,flag, new UserListCallback(this,
				type));
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			page = 1;
			loadData(LoadDataType.REFRESH);
		}
	}

	@Override
	public void refreshData() {
		// Unlike onRefresh, this neither checks nor sets loading.
		loadData(LoadDataType.REFRESH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_list, null);
		initViews(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top back button id is handled; it closes the host activity.
		case R.id.iv_top_back:
			activity.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is one less than the list position; for example, tapping position 1
		// opens user 0.
		UserInfo user = adapter.getUser(position - 1);
		Bundle bundle = new Bundle();
		// The id is put as a Serializable under "uid" for the detail screen.
		bundle.putSerializable("uid", user.getId());
		activity.openActivity(UserInfoDetailActivity.class, bundle);
		
	}

}
