/*
 * Shows one user's thread posts with swipe-to-refresh and pull-up load-more. A tap opens a post in
 * DetailActivity, and a long press offers deletion when the signed-in user wrote the post.
 * loadData sends the lastCreateAt cursor; PostLoadCallback converts the reply, moves the cursor
 * and posts a message to PostListHandler. That handler fills the adapter, updates the spinners and
 * placeholder, and clears the loading flag that onRefresh and onLoadMore set so their requests do
 * not overlap. A sent post, the lazy first load and a swipe all go through onRefresh.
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
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.QueryRecordsRequest;
import com.fm.goodnight.ui.NoticeCallback;
import com.fm.goodnight.ui.PostSentCallback;
import com.fm.goodnight.ui.activity.BaseActivity;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.adapter.ThreadPostListAdapter;
import com.fm.goodnight.util.DialogUtils;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class PostListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, NoticeCallback, PostSentCallback,
        XPullUpLoadListViewListener {
    XPullUpLoadListView listView;
    ListPlaceholder loader;
    ThreadPostListAdapter adapter;
    /**
     * Query cursor: onRefresh resets it to 0, and PostLoadCallback sets it to the creation time of
     * the last post in each non-empty reply.
     */
    long lastCreateAt = 0;
    boolean loading = false;
    SwipeRefreshLayout refreshLayout;

    /**
     * Set in newInstance and again in onAttach, so a recreated fragment still has its activity.
     */
    private BaseActivity activity;
    String uid;
    boolean showAll = false;

    Handler handler = new PostListHandler(this);

    /**
     * uid and showAll are passed unchanged to every query. They are kept in the arguments
     * too, so a fragment the system recreates gets them back in onAttach.
     */
    public static PostListFragment newInstance(BaseActivity activity, String uid,
            boolean showAll) {
        PostListFragment fragment = new PostListFragment();
        fragment.activity = activity;
        fragment.uid = uid;
        fragment.showAll = showAll;
        Bundle args = new Bundle();
        // The uid is stored under the key "activity2", which onAttach reads back, so the two keys
        // must match.
        args.putString("activity2", uid);
        args.putBoolean("showAll", showAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        uid = getArguments().getString("activity2");
        showAll = getArguments().getBoolean("showAll");
    }

    private void loadData(LoadDataType type) {
        // Each request gets a new callback bound to its load type, so the reply reaches the
        // matching branch of PostListHandler.
        new QueryRecordsRequest().queryByUidAndDate(uid, lastCreateAt, showAll,
                new PostLoadCallback(this, type));
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // The cursor is not reset, so the request sends the creation time of the last post
            // already received.
            loadData(LoadDataType.LOAD);
        }
    }

    @Override
    public void onPostSent() {
        // Reloads the list after a post is sent; onRefresh skips the call while another request is
        // running.
        refreshData();
    }

    /**
     * A refresh as onRefresh does it: from the newest page, and not while another request runs.
     */
    @Override
    public void refreshData() {
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = createView(inflater, container);
        // The first refresh starts right after createView, which must run first because onRefresh
        // uses the loader it sets up.
        onRefresh();

        return v;
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View _v = inflater.inflate(R.layout.layout_common_listview, container, false);
        View emptyView = inflater.inflate(R.layout.layout_empty_view, container, false);

        refreshLayout = (SwipeRefreshLayout) _v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new ThreadPostListAdapter(activity);
        listView = (XPullUpLoadListView) _v.findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Load-more stays off until a refresh returns a full page of at least 20 posts.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        loader = new ListPlaceholder(activity, listView, emptyView);
        loader.setOnRefreshListener(this);
        return _v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThreadPost post = adapter.getThreadPost(position);

        Bundle b = new Bundle();
        // DetailActivity receives the post's id under "tid".
        b.putSerializable("tid", post.getId());
        activity.openActivity(DetailActivity.class, b);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ThreadPost post = adapter.getThreadPost(position);
        UserInfo user = UserSession.getInstance(activity).getUser();
        // only the author of a post may delete it
        if (user != null && activity.isCurrentUser(post.getCreateBy())) {
            // The confirm button sends the delete through DeletePostListener, and the cancel
            // button only dismisses the dialog.
            DialogUtils.showAlertDialog(activity,
                    "删除",
                    "是否确定删除该帖？",
                    new DeletePostListener(this, user, post),
                    new CancelDialogListener(this),
                    null);

            return true;
        }

        // Returning false leaves the long press unconsumed when no user is signed in or the post
        // belongs to someone else.
        return false;
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // Resetting the cursor to 0 and showing the loading placeholder makes the reply
            // rebuild the list from the first page.
            lastCreateAt = 0;
            loader.showLoading();
            loadData(LoadDataType.REFRESH);
        }
    }

}
