/*
 * Shows the counselor list in a pull-to-refresh view with pull-up paging. onRefresh and onLoadMore
 * set the loading flag, adjust page and start a ListCounselorsRequest. Its CounselorListCallback
 * posts the outcome to handler, and CounselorListHandler updates the adapter, the list view and
 * page, then clears loading. page changes before each request and is rolled back by the handler
 * only when a load-more fails.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ListCounselorsRequest;
import com.fm.goodnight.ui.activity.BaseActivity;
import com.fm.goodnight.ui.activity.UserInfoDetailActivity;
import com.fm.goodnight.ui.adapter.CounselorAdapter;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through counselors by page number rather than by a time cursor.
 */
public class CounselorListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, XPullUpLoadListViewListener {
    XPullUpLoadListView listView;
    SwipeRefreshLayout refreshLayout;
    CounselorAdapter adapter;
    private TextView titleView;
    private BaseActivity activity;
    /**
     * CounselorListHandler replaces this with each received list.
     */
    List<UserInfo> users = new ArrayList<UserInfo>();
    /**
     * 1-based page index. onLoadMore increments it before requesting, and onRefresh resets it to
     * 1.
     */
    int page = 1;
    /**
     * Set by onRefresh and onLoadMore and cleared only by CounselorListHandler, so at most one
     * request runs at a time.
     */
    boolean loading = false;
    /**
     * Built with the fragment, so it exists before onCreateView starts the first request.
     */
    Handler handler = new CounselorListHandler(this);
    private boolean forMe;

    /**
     * forMe is passed unchanged to every listByPage request. It is kept in the arguments too, so a
     * fragment the system recreates gets it back in onAttach.
     */
    public static CounselorListFragment newInstance(BaseActivity activity, boolean forMe) {
        CounselorListFragment fragment = new CounselorListFragment();
        // Replaced in onAttach by the activity the fragment is attached to.
        fragment.activity = activity;
        fragment.forMe = forMe;
        Bundle args = new Bundle();
        args.putBoolean("forMe", forMe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // getArguments is null for an instance not built by newInstance, so this line depends on
        // newInstance having set them.
        forMe = getArguments().getBoolean("forMe");
    }

    /**
     * Wires refresh, paging and item taps back to this fragment, so listView and refreshLayout are
     * usable once this returns.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText("晚安心理援助志愿者");
        view.findViewById(R.id.right_view).setVisibility(View.GONE);
        titleView.setGravity(Gravity.CENTER);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new CounselorAdapter(activity, this);
        listView = (XPullUpLoadListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    private void loadData(LoadDataType type) {
        // Sends page as it stands, so page must be updated before this call.
        new ListCounselorsRequest().listByPage(page, forMe, new CounselorListCallback(this, type));
    }

    /**
     * Ignored while a request is in flight. page advances before the request: with page 1 shown,
     * this asks for page 2.
     */
    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // Example: after a refresh page is 1; a load-more sets it to 2, and if that fails the
            // handler sets it back to 1.
            page++;
            loadData(LoadDataType.LOAD);
        }
    }

    /**
     * Empty, so ensureLoaded loads nothing here; the first load comes from onCreateView.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_info_list2, null);

        initViews(view);
        // Must follow initViews, because onRefresh uses listView.
        onRefresh();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly; after a refresh, index 0 holds the blank
        // UserInfo that CounselorListHandler inserts.
        UserInfo user = adapter.getUser(position);
        Bundle b = new Bundle();

        b.putSerializable("uid", user.getId());
        activity.openActivity(UserInfoDetailActivity.class, b);
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // Reset so the refresh asks for the first page again.
            page = 1;
            // Pull-up stays off until a refresh succeeds.
            listView.setPullLoadEnable(false);
            loadData(LoadDataType.REFRESH);
        }
    }
}
