/*
 * Shows one thread and its replies, and lets the user reply, accept answers, report, sort and
 * filter. onCreate reads the thread id and calls onRefresh, which loads the thread itself while
 * thread is null and otherwise reloads the reply list from cursor 0. The isLoading flag is shared
 * by onRefresh and onLoadMore so only one list request starts at a time, and isSending blocks a
 * second reply while one is being sent. A reply goes to sendReply when a sub-reply target is set,
 * else to sendReplyWithImages. Two popups, the reply menu and the sort menu, are built lazily,
 * reused, and never shown together.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.common.Constants;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ReplyRequest;
import com.fm.goodnight.request.ReplySender;
import com.fm.goodnight.request.ReplyWithImagesSender;
import com.fm.goodnight.request.ThreadLoader;
import com.fm.goodnight.request.ThreadReporter;
import com.fm.goodnight.request.TopicPostsRequest;
import com.fm.goodnight.ui.adapter.PrivatePostAdapter;
import com.fm.goodnight.ui.adapter.ThreadPostAdapter;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.MessageInputCallback;
import com.fm.goodnight.widget.MessageInputLayout;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListViewListener;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

import java.io.File;
import java.util.List;

/**
 * Also handles pull-down refresh, pull-up load-more, clicks, and input-box callbacks, and starts
 * or stops the playing icon animation when playback changes.
 */
public class DetailActivity extends AbstractPlayerActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, MessageInputCallback, XPullUpLoadListViewListener {

    protected XPullUpLoadListView listView;
    protected ListPlaceholder stateViewHelper;
    protected ThreadPostAdapter adapter;

    protected String threadId;

    protected ThreadPost thread;

    /**
     * Raw list of the thread's replies.
     */
    protected List replies;

    /**
     * Raised by each load-more and reset to 1 by onRefresh. The request in loadPosts sends cursor,
     * not this value.
     */
    protected int pageIndex = 1;

    /**
     * Paging position sent with each reply-list request; onRefresh resets it to 0 so the list
     * restarts from the top.
     */
    protected long cursor = 0;

    /**
     * Set by onRefresh and onLoadMore before they request data, so a second pull cannot start
     * another request while one is running.
     */
    protected boolean isLoading = false;

    protected SwipeRefreshLayout swipeRefresh;

    protected MessageInputLayout messageInput;

    protected ImageButton backButton;

    protected TextView titleText;

    protected LinearLayout rightIconLayout;
    protected ImageView playingIcon;
    protected TextView sortOrderText;
    protected TextView onlyOwnerText;
    protected TextView reportText;

    protected ImageButton menuButton;
    protected AnimationDrawable playingAnimation;

    /**
     * True while the input box targets a sub-reply (replyTarget), which routes sendMessage to
     * sendReply instead of sendReplyWithImages.
     */
    protected boolean isReplyingToSub = false;

    protected TopicSubReply replyTarget;

    protected View parentView;

    protected View actionBar;

    /**
     * Passed to the reply-list request; toggled from the sort menu, which then reloads the list.
     */
    protected boolean sortDescending = false;

    /**
     * When true, the reply list holds only the thread creator's posts; toggled from the sort menu.
     */
    protected boolean onlyOwner = false;

    protected Handler handler = new DetailHandler(this);

    /**
     * Guards against sending twice; set when a send starts and cleared on every early rejection in
     * sendMessage.
     */
    boolean isSending = false;

    private void loadThread() {
        // Only the thread id is needed here; the fetched thread comes back through
        // ThreadPostCallback.
        new ThreadLoader().queryThreadById(threadId, new ThreadPostCallback(this));
    }

    private PopupWindow replyMenu = null;

    private PopupWindow sortMenu = null;

    /**
     * Throttles replies using the time saved under "replyTime". Example: saved 3000 ms ago gives
     * 3000 < 5000, so a toast shows and false is returned; with nothing saved the default 0 makes
     * the gap huge, so replying is allowed.
     */
    private boolean canReply() {
        long deltaTime = System.currentTimeMillis() - SharedPrefs.getLongOrDefault("replyTime", 0);
        if (deltaTime < 5000) {
            Toaster.showLongToast("每隔5秒钟才能回答一次哟");
            return false;
        }
        return true;
    }

    /**
     * True for a private thread viewed by its own creator, whose replies are then sent as
     * anonymous; thread must already be loaded.
     */
    private boolean isAnonymousThread() {
        return thread.isPrivate() && isCurrentUser(thread.getCreateBy());
    }


    protected void initViews() {
        parentView = findViewById(R.id.parent_view);
        messageInput = (MessageInputLayout) findViewById(R.id.et_sendmessage);
        messageInput.setOnOperationListener(this);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        actionBar = findViewById(R.id.action_bar);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText("");

        rightIconLayout = (LinearLayout) findViewById(R.id.right_iconfont);
        // 从xml中得到泡泡 帧动画
        playingIcon = (ImageView) getLayoutInflater().inflate(R.layout.item_play_show, null);
        // 帧动画
        playingAnimation = (AnimationDrawable) playingIcon.getBackground();

        // Tapping the playing icon is handled by RefreshClickListener.
        playingIcon.setOnClickListener(new RefreshClickListener(this));

        // The menu button is inflated on its own and added to the title bar next to the playing
        // icon; its clicks reach onClick, which has no case for its id.
        menuButton = (ImageButton) getLayoutInflater().inflate(R.layout.detail_menu_popup, null);
        menuButton.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both icons share these params, so each gets a 3 dp left margin.
        layoutParams.setMargins(DeviceUtil.dpToPx(3.0F), 0, 0, 0);

        rightIconLayout.addView(playingIcon, layoutParams);

        rightIconLayout.addView(menuButton, layoutParams);

        listView = (XPullUpLoadListView) findViewById(R.id.xListView);
        listView.setXListViewListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        swipeRefresh.setOnRefreshListener(this);


        // The loading/empty page sits below the action bar and covers the rest of the screen; its
        // retry action calls onRefresh.
        View view = getLayoutInflater().inflate(R.layout.default_loadpage, null);
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rll.addRule(RelativeLayout.BELOW, R.id.action_bar);
        stateViewHelper = new ListPlaceholder(this, listView, view, rll);
        stateViewHelper.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    public void showReplyMenu(View anchor, int x, int y, final ThreadPostReply reply, final int position) {
        // Closing the sort menu first keeps the two popups from showing at once.
        dismissSortMenu();
        // The window is built once around the first anchor. Later calls reuse it and only set the
        // items again.
        if (replyMenu == null) {
            replyMenu = new PopupWindow(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background plus outside-touchable lets a tap outside the popup close
            // it.
            replyMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
            replyMenu.setOutsideTouchable(true);
            replyMenu.setAnimationStyle(R.style.AnimationPreview);
            // 监听气泡消失事件
            replyMenu.setOnDismissListener(new PopupDismissListener(this));
        }
        // report_reply shows only when the reply is not already a good answer, the current
        // user created the thread, and the current user did not write the reply.
        boolean visible = (!reply.isGoodAnswer() && isCurrentUser(thread.getCreateBy()) &&
                (!reply.getProvider().equals(UserSession.getInstance(getApplicationContext()).getUser().getId())));
        anchor.findViewById(R.id.report_reply).setVisibility(visible ? View.VISIBLE : View.GONE);
        // Worked out and rebound on every call so the items act on this reply and position, not
        // the ones the window was built for.
        anchor.findViewById(R.id.report_reply).setOnClickListener(new AcceptAnswerClickListener(this, reply, position));
        anchor.findViewById(R.id.reply).setOnClickListener(new ReplyToReplyClickListener(this, reply));
        anchor.findViewById(R.id.report_thread).setOnClickListener(new ReportReplyClickListener(this, reply));
        // x and y are screen coordinates relative to the activity's root view, with no gravity
        // applied.
        replyMenu.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Needs thread to be loaded, since the request uses its id. The flag tells the callback
     * whether to replace the list (REFRESH) or append to it (LOAD).
     */
    protected void loadPosts(Constants.LoadDataType flag) {
        new TopicPostsRequest().requestTopicPosts(thread.getId(), cursor, sortDescending, onlyOwner,
                new ReplyListCallback(this, flag));
    }

    /**
     * Private threads get PrivatePostAdapter; both adapters are told whether the viewer created
     * the thread.
     */
    protected void setupAdapter(ThreadPost thread) {
        if (thread.isPrivate()) {
            adapter = new PrivatePostAdapter(this, thread, isCurrentUser(thread.getCreateBy()));
        } else {
            adapter = new ThreadPostAdapter(this, thread, isCurrentUser(thread.getCreateBy()));
        }
        listView.setAdapter(adapter);
    }

    /**
     * Points the input box at a sub-reply: the picture button is hidden because sendReply sends
     * text only, and the hint names the person being answered. onKeyboardHidden undoes this when
     * the box is left empty.
     */
    public void setReplyTarget(TopicSubReply subReply) {
        replyTarget = subReply;
        isReplyingToSub = true;
        messageInput.setPictureButtonVisible(false);
        messageInput.setHint("回复 " + subReply.getFromName() + "：");
        MessageInputLayout.showKeyboard(this);
    }

    /**
     * Does nothing, and leaves isSending false, when no sub-reply target is set. The callback gets
     * the same fields so it can build the new sub-reply locally.
     */
    public void sendReply(String replyContent) {
        if (replyTarget != null) {
            isSending = true;
            showLoading("正在传送");
            String tid = replyTarget.getTid();
            String rid = replyTarget.getRid();
            String toUid = replyTarget.getToUid();
            String toName = replyTarget.getToName();
            String fromUid = replyTarget.getFromUid();
            String fromName = replyTarget.getFromName();
            new ReplySender().submitReply(tid, rid, toUid, toName, fromUid, fromName, replyContent,
                    new ReplyPostCallback(this, toUid, tid, rid, toName, fromUid, fromName, replyContent));
        }
    }

    /**
     * chosenPosition is handed to the callback so it knows which list row was accepted.
     */
    protected void acceptAnswer(String provider, String rid, int chosenPosition) {
        new ReplyRequest().acceptAnswer(provider, rid, new AcceptAnswerCallback(this, chosenPosition));
    }


    public void sendReplyWithImages(String replyContent, List<File> paths) {
        isSending = true;
        showLoading("正在传送");
        UserInfo userInfo = UserSession.getInstance(this).getUser();
        ReplyWithImagesSender sender = new ReplyWithImagesSender();
        // Uses the same test as isAnonymousThread: the thread's creator replying in a private
        // thread is shown under an anonymous name instead of their nickname.
        String provider = thread.isPrivate() && isCurrentUser(thread.getCreateBy())? "匿名的小船" : UserSession.getInstance(getApplicationContext()).getUser().getNickname();
        sender.publishReply(thread.getId(), userInfo.getId(), provider, userInfo.getAvatar(),
                thread.getTitle(), replyContent, "reply", paths, isAnonymousThread(),
                new ReplyRequestCallback(this));
    }

    @Override
    public void onLoadMore() {
        // Skipped while a refresh or another load-more is running.
        if (!isLoading) {
            isLoading = true;
            ++pageIndex;
            loadPosts(Constants.LoadDataType.LOAD);
        }
    }


    @Override
    public void sendMessage(String content, List<File> image) {
        // Ignored while a send is running or before the thread has loaded, because both send paths
        // read thread or the reply target.
        if (!isSending && thread != null) {
            if (!checkLogin()) {
                isSending = false;
                return;
            }
            if (StringUtils.isEmpty(content)) {
                // With no text, images alone can still go out with a default text. The count
                // includes the add-picture cell, so above 1 means at least one image.
                if (messageInput.getImageCount() > 1) {
                    // 发图是默认的文字
                    content = "晚安";
                } else {
                    Toaster.showLongToast("请正确输入回复内容");
                    isSending = false;
                    return;
                }
            }
            // Texts of 2000 characters or more are rejected. If the 5-second throttle fails,
            // canReply shows its own toast and nothing is sent.
            if (content.length() >= 2000) {
                Toaster.showLongToast("请正确输入回复内容");
                isSending = false;
            } else if (canReply()) {
                // Sub-replies go out text-only through sendReply; otherwise the text and any
                // images are posted as a new reply to the thread.
                if (isReplyingToSub) {
                    sendReply(content);
                } else {
                    sendReplyWithImages(content, image);
                }
            }
        }
    }


    /**
     * The empty string is passed as the fourth argument; the result goes to ReportCallback.
     */
    public void reportThread(String uid, String tid, String desc) {
        new ThreadReporter().submitReport(uid, tid, desc, "", new ReportCallback(this));
    }

    // 播放开始
    @Override
    protected void onPlayStarted() {
        // Starts the icon animation only if it is not already running; stop() first makes start()
        // begin again from the first frame.
        if (playingAnimation != null && !playingAnimation.isRunning()) {
            playingAnimation.stop();
            playingAnimation.start();
        }
    }

    // 播放停止
    @Override
    protected void onPlayStopped() {
        if (playingAnimation != null && playingAnimation.isRunning()) {
            playingAnimation.stop();
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        // Resets paging before the request so the list is reloaded from the top. Before the thread
        // has loaded, loadThread runs instead of loadPosts.
        if (!isLoading) {
            isLoading = true; // 标记状态为正在加载中
            pageIndex = 1;
            cursor = 0;
            stateViewHelper.showLoading();
            if (thread == null) {
                loadThread();
            } else {
                loadPosts(Constants.LoadDataType.REFRESH);
            }
        } else {
            // A load-more is running and does not stop the pull-down spinner, so it stops here.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Hiding the keyboard with an empty box drops the sub-reply target and restores the
        // default hint and picture button. If text was typed, the target is kept.
        if (StringUtils.isEmpty(messageInput.getMessageET().getText().toString())) {
            isReplyingToSub = false;
            replyTarget = null;
            messageInput.setHint("我来回应...");
            messageInput.setPictureButtonVisible(true);
        }
    }

    @Override
    public void onGalleryOpen() {
        if (thread != null) {
            Intent intent = new Intent(this, BucketImageActivity.class);
            // Request code 1000 is matched in onActivityResult to add the chosen images.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onMentionOpen() {
        if (checkLogin()) {
            Intent intent = new Intent(this, ATActivity.class);
            // Request code 1211 is matched in onActivityResult to insert the chosen name.
            startActivityForResult(intent, 1211);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000) {
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The picked file paths arrive as a string list under "list"; each becomes a
                // MediaModel in the input box, then the panel opens so the user sees them.
                List<String> paths = data.getStringArrayListExtra("list");
                for (String path : paths) {
                    messageInput.addImage(new MediaModel(path, true));
                }
                messageInput.showPanel();
            }
        } else if (requestCode == 1211) {
            if (resultCode == RESULT_OK) {
                // Inserts "@name " at the cursor. Example: with the cursor at 3 in "abcdef" and
                // name "ab", the text becomes "abc@ab def".
                int start = messageInput.getMessageET().getSelectionStart();
                String name = data.getStringExtra("name");
                String contentText = "@" + name + " ";
                Editable editable = messageInput.getMessageET().getText();
                editable.insert(start, contentText);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }

            case R.id.sort_tv: {
                showSortMenu();
                break;
            }

            case R.id.report_thread: {
                if (checkLogin()) {
                    reportThread(UserSession.getInstance(getApplicationContext()).getUser().getId(),
                            threadId, null);
                }
                break;
            }

            case R.id.manage: {
                // The label shows the order a tap will switch to, so it reads "顺序浏览" while
                // descending. The menu is closed and the list reloaded from the top with the new
                // order.
                sortDescending = sortDescending ? false : true;
                sortOrderText.setText(sortDescending ? "顺序浏览" : "倒序浏览");
                showLoading("加载中");
                dismissSortMenu();
                onRefresh();
                break;
            }

            case R.id.only_owner: {
                // Same pattern as the sort toggle: the label names the next state, then the list
                // reloads.
                onlyOwner = onlyOwner ? false : true;
                onlyOwnerText.setText(onlyOwner ? "查看所有" : "只看楼主");
                showLoading("加载中");
                dismissSortMenu();
                onRefresh();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // With the input panel open, Back only closes the panel and the activity stays; otherwise
        // normal Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && messageInput.panelOpen) {
            messageInput.hidePanel();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Closes the reply menu first, then builds the sort menu once and reuses it. Its three items
     * report to onClick by their ids.
     */
    public void showSortMenu() {
        dismissReplyMenu();
        if (sortMenu == null) {
            View view = getLayoutInflater().inflate(R.layout.item_detail_operate_manage, null);
            sortOrderText = (TextView) view.findViewById(R.id.manage);
            sortOrderText.setOnClickListener(this);
            onlyOwnerText = (TextView) view.findViewById(R.id.only_owner);
            onlyOwnerText.setOnClickListener(this);
            reportText = (TextView) view.findViewById(R.id.report_thread);
            reportText.setOnClickListener(this);

            sortMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
            sortMenu.setOutsideTouchable(true);
            // Focusable, so the popup takes key events and Back closes it.
            sortMenu.setFocusable(true);
            sortMenu.setOnDismissListener(new NoOpDismissListener(this));
        }
        // Drops the menu just below the action bar.
        sortMenu.showAsDropDown(actionBar);
    }

    public void dismissSortMenu() {
        if (sortMenu != null && sortMenu.isShowing()) {
            sortMenu.dismiss();
        }
    }

    public void dismissReplyMenu() {
        if (replyMenu != null && replyMenu.isShowing()) {
            replyMenu.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        // Without a thread id there is nothing to load, so the screen closes at once.
        threadId = intent.getStringExtra("tid");
        if (StringUtils.isEmpty(threadId)) {
            finish();
            return;
        }
        initViews();
        // First load: thread is still null here, so onRefresh fetches the thread.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open popups are closed so no window stays attached to the finished activity.
        CacheConfig.minCount = 0;
        dismissReplyMenu();
        dismissSortMenu();
    }
}
