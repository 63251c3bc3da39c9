/*
 * Shows a list of Dynamic items fetched for a query string, with swipe-to-refresh and pull-up
 * load-more, and opens the related thread in DetailActivity on tap. A refresh resets the
 * lastCreateAt cursor to 0 before querying; a load-more sends the current cursor, which
 * DynamicLoadCallback moves to the last item received. Replies come back as messages to
 * DynamicListHandler. That handler fills the DynamicAdapter, updates the spinners and placeholder,
 * and clears the loading flag that onRefresh and onLoadMore check so their requests do not
 * overlap.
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
import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.request.QueryMessagesRequest;
import com.fm.goodnight.ui.EmptyCallback;
import com.fm.goodnight.ui.activity.BaseActivity;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.adapter.DynamicAdapter;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class DynamicListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, EmptyCallback, XPullUpLoadListViewListener {
    XPullUpLoadListView listView;
    ListPlaceholder loader;
    DynamicAdapter adapter;
    /**
     * Query cursor: onRefresh resets it to 0, and DynamicLoadCallback sets it to the creation time
     * of the last item in each non-empty reply.
     */
    long lastCreateAt = 0;
    /**
     * Set by onRefresh and onLoadMore before a request, and cleared by DynamicListHandler on any
     * reply.
     */
    boolean loading = false;
    SwipeRefreshLayout refreshLayout;

    /**
     * Set in newInstance and again in onAttach, because a fragment the system recreates only gets
     * it back in onAttach.
     */
    private BaseActivity activity;
    String query;
    boolean showAll;
    private int page = 1;
    Handler handler = new DynamicListHandler(this);

    /**
     * query and showAll are kept in the arguments too, so a fragment the system recreates gets
     * them back in onAttach.
     */
    public static DynamicListFragment newInstance(BaseActivity activity, String query,
            boolean showAll) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.activity = activity;
        fragment.query = query;
        fragment.showAll = showAll;
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putBoolean("showAll", showAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the fragment is attached to an activity that is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        query = getArguments().getString("query");
        showAll = getArguments().getBoolean("showAll");
    }

    private void loadData(LoadDataType type) {
        // Each request gets its own callback carrying the load type, so the reply reaches the
        // refresh branch or the load-more branch of the handler.
        new QueryMessagesRequest().queryByUidAndDate(
                query,
                lastCreateAt,
                showAll,
                new DynamicLoadCallback(this, type));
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
        // Reached through LazyFragment.ensureLoaded. Unlike onRefresh, it neither resets the
        // cursor nor checks or sets the loading flag.
        loadData(LoadDataType.REFRESH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = createView(inflater, container);
        // The first refresh starts as soon as the view is built, so createView must run first to
        // set up the loader and list it uses.
        onRefresh();

        return v;
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View _v = inflater.inflate(R.layout.dynamic_list, container, false);
        View emptyView = inflater.inflate(R.layout.layout_empty_view, container, false);

        refreshLayout = (SwipeRefreshLayout) _v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new DynamicAdapter(activity);
        listView = (XPullUpLoadListView) _v.findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Load-more stays off until a refresh returns a full page of at least 20 items, as
        // DynamicListHandler decides.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The placeholder covers the list while loading, or when the list is empty or has failed,
        // and its own refresh control also calls onRefresh.
        loader = new ListPlaceholder(activity, listView, emptyView);
        loader.setOnRefreshListener(this);
        return _v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dynamic dynamic = adapter.getDynamic(position);

        Bundle b = new Bundle();
        // DetailActivity receives the item's thread post id under "tid", not the item's own id.
        b.putSerializable("tid", dynamic.getThreadPostId());
        activity.openActivity(DetailActivity.class, b);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returning true consumes the long press, so it has no effect.
        return true;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            page = 1;
            // Resetting the cursor and showing the loading placeholder before the request makes
            // the reply replace the list from its start.
            lastCreateAt = 0;
            loader.showLoading();
            loadData(LoadDataType.REFRESH);
        }
    }

}
