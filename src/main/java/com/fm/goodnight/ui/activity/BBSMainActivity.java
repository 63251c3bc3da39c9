/*
 * Shows forum threads in a pull-to-refresh XListView under a header of back, top, post and avatar
 * buttons. onCreate registers the activity with MyApplication as a UserChangeListener and fetches
 * the shared ImageLoader before initViews needs it for the avatar. It then calls onRefresh for the
 * first page, and onDestroy unregisters the listener. onRefresh and onLoadMore share the loading
 * guard and call loadThreads, which sends a ThreadPostRequest with the offset and a ThreadCallback
 * carrying the load type. Tapping a thread opens DetailActivity with its id, subject to a privacy
 * check.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.common.Toaster;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.fm.goodnight.R;
import com.fm.goodnight.api.ThreadPostRequest;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.adapter.ThreadPostCardAdapter;
import com.fm.goodnight.user.UserChangeListener;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.xlistview.XListView;
import com.fm.goodnight.widget.xlistview.XListViewListener;

import java.util.List;

public class BBSMainActivity extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UserChangeListener, XListViewListener {
    private ImageButton backButton;
    private ImageButton topButton;
    private ImageButton issueButton;
    private CircleImageView avatarView;
    private ImageLoader imageLoader;

    XListView threadList;
    ThreadPostCardAdapter threadAdapter;
    List<ThreadPost> threads;
    /**
     * Reset to 1 by onRefresh and raised by onLoadMore; the request itself is sent with offset,
     * not page.
     */
    int page = 1;
    long offset = 0;
    /**
     * While true, onRefresh and onLoadMore return at once, so neither starts a second request
     * until the flag is cleared.
     */
    boolean loading = false;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.backButton);
        topButton = (ImageButton) findViewById(R.id.topButton);
        issueButton = (ImageButton) findViewById(R.id.issueButton);
        avatarView = (CircleImageView) findViewById(R.id.avatarView);

        backButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        issueButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        threadAdapter = new ThreadPostCardAdapter(this);
        threadList = (XListView) findViewById(R.id.xListView);
        threadList.setAdapter(threadAdapter);
        threadList.setPullLoadEnable(true);
        threadList.setXListViewListener(this);
        threadList.setOnItemClickListener(this);

        UserInfo user = UserSession.getInstance(this).getUser();
        if (null != user){

            // The avatar is fetched only for a signed-in user with a non-empty avatar URL;
            // avatar_man serves as both the loading and the error image.
            if (!StringUtils.isEmpty(user.getAvatar())){
                ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.avatar_man, R.drawable.avatar_man);
                imageLoader.get(user.getAvatar(), listener);
            }
        }
    }

    private void loadThreads(LoadDataType type){
        new ThreadPostRequest(this).request(offset, new ThreadCallback(this, type));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backButton:
                finish();
                break;
            case R.id.topButton:
                openActivity(TopActivity.class);
                break;
            case R.id.issueButton:
                // Posting and opening one's own profile both need isLoggedIn from the base
                // activity; when it is false, this method does nothing more.
                if(isLoggedIn()){
                    openActivity(IssueActivity.class);
                }
                break;
            case R.id.avatarView:
                if(isLoggedIn()){
                    UserInfo user = UserSession.getInstance(this).getUser();
                    Bundle bundle = new Bundle();
                    // The profile screen gets the current session user's id as "uid".
                    bundle.putString("uid", user.getId());
                    openActivity(UserDetailActivity.class , bundle);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_main_activity);
        MyApplication.getInstance().register(UserChangeListener.class , this);

        imageLoader = ImageLoaderHolder.getImageLoader();
        initViews();
        // Loads the first page straight away.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unregister(UserChangeListener.class , this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - 1;//  注意如果有Head 就需要减一.
        // After the header row is dropped, positions outside the adapter are ignored. With 5
        // threads, list position 0 becomes -1 and list position 6 becomes 5, and both return.
        if (position >= threadAdapter.getCount() || position < 0){
            return;
        }
        ThreadPost threadPost = threadAdapter.getThreadPost(position);
        Bundle bundle = new Bundle();
        bundle.putString("tid", threadPost.getId());
        if(threadPost.isPrivate()){
            // A private thread opens only for its creator or a consultant; anyone else gets a
            // toast instead.
            if(isOwner(threadPost.getCreateBy())||isConsultant()){
                openActivity(DetailActivity.class, bundle);
            }else{
                Toaster.showToast("该内容为私密，仅供咨询师查看");
            }
        }else{
            openActivity(DetailActivity.class, bundle);
        }
    }

    @Override
    public void refreshAvatar() {
        UserInfo user = UserSession.getInstance(this).getUser();
        if (null != user){
            if (!StringUtils.isEmpty(user.getAvatar())){
                ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.avatar_man, R.drawable.avatar_man);
                imageLoader.get(user.getAvatar(), listener);
            }
        }
    }

    @Override
    public void onRefresh() {
        if(loading){
            return;
        }
        loading = true;
        // A refresh starts over at page 1 and offset 0 and re-enables load-more.
        page = 1;
        offset = 0;
        threadList.setPullLoadEnable(true);
        loadThreads(LoadDataType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        if(loading){
            return;
        }
        loading = true;
        page++;
        loadThreads(LoadDataType.LOAD);
    }

    Handler handler = new ThreadHandler(this);

}
