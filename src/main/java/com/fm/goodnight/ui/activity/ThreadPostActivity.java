/*
 * Lists the posts of one HelpUnion, passed in the "helpUnion" extra, and offers join and new-post
 * actions. onCreate registers this activity with MyApplication as both a PostSentCallback and a
 * UnionJoinCallback, and onDestroy unregisters it. A sent post therefore triggers a refresh, and a
 * joined union hides the join button. onRefresh resets lastUpdateAt and page, and onLoadMore
 * advances page. Both go through loadPosts with a ThreadPostLoadCallback, and the loading flag
 * lets only one of them start at a time. The list header shows the union's description and the
 * join button, and the top bar holds a loading animation and the new-post button.
 */
package com.fm.goodnight.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.UnionByDateRequest;
import com.fm.goodnight.ui.UnionJoinCallback;
import com.fm.goodnight.ui.PostSentCallback;
import com.fm.goodnight.ui.adapter.ThreadPostCardAdapter;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.util.UnionCache;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

/**
 * Shows the posts of one HelpUnion, pages them by lastUpdateAt, and offers join and new-post actions.
 */
public class ThreadPostActivity extends AbstractPlayerActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, UnionJoinCallback, PostSentCallback, XPullUpLoadListViewListener {

    protected ThreadPostCardAdapter adapter;

    protected XPullUpLoadListView listView;

    SwipeRefreshLayout refreshLayout;

    ListPlaceholder listHelper;

    private LinearLayout headerLayout;

    private ImageButton backButton;

    private TextView titleView;

    private Button issueButton;


    /**
     * Set to 1 by onRefresh and increased by one for each load-more.
     */
    protected int page = 1;
    /**
     * Set before each request; onRefresh and onLoadMore start nothing while it is true.
     */
    protected boolean loading;
    /**
     * Set to 0 by onRefresh, while a load-more sends whatever value it holds at that time.
     */
    protected long lastUpdateAt;

    private HelpUnion helpUnion;

    private Button joinButton;

    /**
     * Its pending messages are removed in onDestroy.
     */
    Handler handler = new ThreadPostHandler(this);

    private ImageView loadingView;
    private AnimationDrawable animation;
    private TextView descView;

    private void loadPosts(LoadDataType type) {
        // Only lastUpdateAt is sent. page is counted locally and is not part of the request.
        new UnionByDateRequest().requestUnionByDate(helpUnion.getId(), lastUpdateAt, new ThreadPostLoadCallback(this, type));
    }


    private void initViews() {

        backButton = (ImageButton) findViewById(R.id.top_back_iv);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.top_title_tv);

        titleView.setText(helpUnion.getName());

        headerLayout = (LinearLayout) findViewById(R.id.right_layout);


        loadingView = (ImageView) getLayoutInflater().inflate(R.layout.include_load, null);
        // The inflated include_load view's background is cast to an animation here, which
        // onPlayStarted and onPlayStopped then run and stop.
        animation = (AnimationDrawable) loadingView.getBackground();

        issueButton = (Button) getLayoutInflater().inflate(R.layout.include_issue_button, null);
        issueButton.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DeviceUtil.dpToPx(16.0F), 0);

        // The animation and the new-post button share the same layout params, each with a 16dp
        // right margin.
        headerLayout.addView(loadingView, params);
        headerLayout.addView(issueButton, params);


        View header = buildHeader();

        listView = (XPullUpLoadListView) findViewById(R.id.lv_post_list);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);

        // The header is added as not selectable, and it takes list position 0, which onItemClick
        // makes up for.
        listView.addHeaderView(header, null, false);

        adapter = new ThreadPostCardAdapter(this);
        listView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refreshlayout);
        refreshLayout.setOnRefreshListener(this);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_release_layout);


        View placeView = getLayoutInflater().inflate(R.layout.include_placeholder, null);
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pParams.addRule(RelativeLayout.BELOW, R.id.v_header);

        listHelper = new ListPlaceholder(this, listView, placeView, pParams);
        listHelper.setOnRefreshListener(this);
    }

    private View buildHeader() {
        View view = getLayoutInflater().inflate(R.layout.include_union_header, null);

        descView = (TextView) view.findViewById(R.id.top_desc_tv);
        joinButton = (Button) view.findViewById(R.id.btn_attention);
        joinButton.setOnClickListener(this);
        descView.setText(helpUnion.getDesc());
        // The join button is hidden when UnionCache already holds this union's id.
        boolean repeate = UnionCache.containsUnion(helpUnion.getId(), getApplicationContext());
        joinButton.setVisibility(repeate ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public void onUnionJoinFailed() {
    }

    @Override
    public void onUnionJoined(HelpUnion helpUnion) {
        // The union passed here is not checked against the one shown.
        joinButton.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // page goes up before the request is sent.
            page++;
            loadPosts(LoadDataType.LOAD);
        }
    }

    @Override
    public void onPostSent() {
        onRefresh();
    }

    @Override
    protected void onPlayStarted() {
        if (animation != null && !animation.isRunning()) {
            animation.stop();
            animation.start();
        }
    }

    @Override
    protected void onPlayStopped() {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_iv:
                finish();
                break;
            case R.id.btn_attention: {
                if (checkLogin()) {
                    // Stores the union under the current user's id; the button itself is hidden
                    // only in onUnionJoined.
                    UnionCache.addUnion(UserSession.getInstance(getApplicationContext()).getUser().getId(), helpUnion);
                }
            }
            break;
            case R.id.btn_issue:
                if (checkLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("helpUnion", helpUnion);
                    openActivity(IssueActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the helpUnion check, so a screen that finishes early is
        // still unregistered in onDestroy.
        MyApplication.getInstance().register(PostSentCallback.class, this);
        MyApplication.getInstance().register(UnionJoinCallback.class, this);

        setContentView(R.layout.aty_thread_posts);

        helpUnion = (HelpUnion) getIntent().getSerializableExtra("helpUnion");

        if (helpUnion == null) {
            finish();
            return;
        }

        initViews();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unregister(PostSentCallback.class, this);
        MyApplication.getInstance().unregister(UnionJoinCallback.class, this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts the header. For example, a tap on the first post gives i = 1, which is
        // position 0. A tap on the header gives -1, and any index past the adapter's count is
        // ignored.
        int position = i - 1;
        if (position >= adapter.getCount() || position < 0) {
            return;
        }
        ThreadPost post = adapter.getThreadPost(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("tid", post.getId());
        openActivity(DetailActivity.class, bundle);
    }


    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // Starting again from 0 and page 1 makes the request begin from the first batch.
            lastUpdateAt = 0L;
            page = 1;
            listHelper.showLoading();
            loadPosts(LoadDataType.REFRESH);
        } else {
            // A load-more is running and does not stop the pull-down spinner, so it stops here.
            refreshLayout.setRefreshing(false);
        }
    }
}
