/*
 * Shows one reply of a thread, with a message input, pull-to-refresh and a playing-animation icon
 * in the title bar. It sits on top of the list and paging logic inherited from DetailActivity.
 * initViews reads the reply id from the "rid" extra and binds the inherited view fields. loadPosts
 * asks TopicReplyRequest for that reply of threadId and passes the result to QueryReplyCallback
 * along with the load type. setupAdapter picks the adapter by whether the post is private, and
 * onRefresh restarts paging from the first page.
 */
package com.fm.goodnight.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.request.TopicReplyRequest;
import com.fm.goodnight.ui.adapter.PrivatePostAdapter;
import com.fm.goodnight.ui.adapter.ThreadPostAdapter;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.MessageInputLayout;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

public class QueryReplyActivity extends DetailActivity {
    /**
     * Reply id from the "rid" extra, sent together with threadId on every load.
     */
    private String replyId;
    private TopicReplyRequest replyLoader;
    ThreadPostReply reply;

    @Override
    protected void initViews() {
        replyId = getIntent().getStringExtra("rid");
        if (StringUtils.isEmpty(replyId)) {
            finish();
        }
        parentView = findViewById(R.id.parent_view);
        messageInput = (MessageInputLayout) findViewById(R.id.et_sendmessage);
        messageInput.setOnOperationListener(this);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        actionBar = findViewById(R.id.action_bar);

        titleText = (TextView) findViewById(R.id.title_tv);
        // The title is left blank for this screen.
        titleText.setText("");

        rightIconLayout = (LinearLayout) findViewById(R.id.right_iconfont);
        playingIcon = (ImageView) getLayoutInflater().inflate(R.layout.layout_right_icon, null);
        // The cast holds only if layout_right_icon gives the icon an AnimationDrawable background.
        playingAnimation = (AnimationDrawable) playingIcon.getBackground();
        playingIcon.setOnClickListener(new QueryReplyClickListener(this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 16 dp right margin, converted to pixels for the device's density.
        layoutParams.setMargins(0, 0, DeviceUtil.dpToPx(16), 0);
        rightIconLayout.addView(playingIcon, layoutParams);

        listView = (XPullUpLoadListView) findViewById(R.id.xListView);
        listView.setXListViewListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        swipeRefresh.setOnRefreshListener(this);

        View loadingView = getLayoutInflater().inflate(R.layout.layout_state_loading, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.action_bar);
        // The loading placeholder fills the space below the action bar, laid over the list area.
        stateViewHelper = new ListPlaceholder(this, listView, loadingView, params);
        stateViewHelper.setOnRefreshListener(this);
    }

    @Override
    protected void loadPosts(LoadDataType type) {
        // A new request object is made per load; replyLoader keeps only the latest one.
        replyLoader = new TopicReplyRequest();
        // The load type is passed through to the callback together with this activity.
        replyLoader.requestTopicReply(threadId, replyId, new QueryReplyCallback(this, type));
    }

    @Override
    protected void setupAdapter(ThreadPost post) {
        // The second argument is the post itself, and the third says whether the signed-in user
        // wrote it.
        adapter = post.isPrivate() ?
                new PrivatePostAdapter(this, post, isCurrentUser(post.getCreateBy()), true) :
                new ThreadPostAdapter(this, post, isCurrentUser(post.getCreateBy()), true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rows ignore taps here; this replaces whatever DetailActivity does on item click.
     */
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        return;
    }

    @Override
    public void onRefresh() {
        // A refresh requested while isLoading is true is dropped, so this method never starts two
        // overlapping refreshes.
        if (!isLoading) {
            isLoading = true;
            // Paging restarts at page 1 with a zero cursor, so the request starts from the
            // beginning of the list.
            pageIndex = 1;
            cursor = 0l;
            stateViewHelper.showLoading();
            loadPosts(LoadDataType.REFRESH);
        }
    }
}
