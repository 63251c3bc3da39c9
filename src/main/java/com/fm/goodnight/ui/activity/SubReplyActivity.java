/*
 * Shows one reply to a post together with its sub-replies, and lets the user answer it, accept it
 * as the answer, or report it. onCreate reads the thread and reply ids and builds the views, then
 * onRefresh starts a TopicReplyRequest whose SubReplyLoadCallback holds this activity; showReplies
 * then puts a fresh SubReplyAdapter on the list. Sending runs sendMessage, then canReply, then
 * sendReply. When no target is set, sendReply only builds a TopicSubReply aimed at the reply's
 * author and arms the input. When a target is set, it submits through ReplySender with sender and
 * recipient taken the other way round from the target. The popup for a reply's actions is built
 * once and reused, and onRefresh starts nothing while refreshing is set.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.request.ReplyRequest;
import com.fm.goodnight.request.ReplySender;
import com.fm.goodnight.request.ThreadReporter;
import com.fm.goodnight.request.TopicReplyRequest;
import com.fm.goodnight.ui.adapter.SubReplyAdapter;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.ListPlaceholder;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.MessageInputCallback;
import com.fm.goodnight.widget.MessageInputLayout;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个回复界面，包含帖子回复和回复的回复
 */
public class SubReplyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, MessageInputCallback {

    XPullUpLoadListView listView;

    SwipeRefreshLayout refreshLayout;

    ListPlaceholder listHelper;

    SubReplyAdapter adapter;

    /**
     * Not assigned by any method of this class; sendMessage and onGalleryOpen do nothing while it
     * is null.
     */
    ThreadPost post;

    /**
     * The reply this screen is about; sendReply reads its provider, provider name and id to build
     * the default target.
     */
    ThreadPostReply reply;

    /**
     * Taken from the "tid" and "rid" intent extras; onCreate closes the screen if either is empty.
     */
    private String threadId, replyId;

    MessageInputLayout inputLayout;

    private ImageButton backButton;

    private TextView titleView;

    private LinearLayout buttonLayout;

    private Button viewThreadButton;

    /**
     * The sub-reply being answered. While it is null, the next send only builds a default target
     * and submits nothing; onKeyboardHidden sets it back to null when the input is empty.
     */
    private TopicSubReply target;
    /**
     * Popups are placed relative to the window of this view.
     */
    private View anchorView;
    private View headerView;
    /**
     * Replaced by a new request on every load.
     */
    private TopicReplyRequest dataLoader;

    /**
     * Set by onRefresh before a load starts; while it is true, onRefresh returns without loading.
     */
    boolean refreshing = false;

    Handler handler = new SubReplyHandler(this);

    /**
     * Set just before a reply is submitted; sendMessage returns at once while it is true.
     */
    boolean sending = false;

    /**
     * Built on the first showPopup call and reused after that; dismissPopup and onDestroy close
     * it.
     */
    private PopupWindow popupWindow = null;

    /**
     * 加载帖子
     *
     * @param type
     */
    private void loadData(final LoadDataType type) {
        dataLoader = new TopicReplyRequest();
        // The load type goes to the callback along with this activity, so the same request serves
        // any kind of load.
        dataLoader.requestTopicReply(threadId, replyId, new SubReplyLoadCallback(this, type));
    }


    /**
     * 显示数据
     *
     * @param post
     * @param list
     */
    void showReplies(ThreadPost post, List<ThreadPostReply> list) {
        // A new adapter is built on each call rather than the old one being updated; the last
        // argument tells whether the current user wrote the post.
        adapter = new SubReplyAdapter(this, list, post, isCurrentUser(post.getCreateBy()));
        listView.setAdapter(adapter);
    }

    /**
     * Must run before onRefresh, which uses listHelper. The placeholder view is laid out below
     * v_header, and a refresh from the placeholder also goes to onRefresh.
     */
    private void initViews() {

        // 弹窗的定位视图
        anchorView = findViewById(R.id.ll_subreply);

        inputLayout = (MessageInputLayout) findViewById(R.id.miw_input);
        inputLayout.setOnOperationListener(this);

        backButton = (ImageButton) findViewById(R.id.top_back_iv);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        headerView = findViewById(R.id.v_header);

        titleView = (TextView) findViewById(R.id.top_title_tv);

        titleView.setText("");

        buttonLayout = (LinearLayout) findViewById(R.id.right_layout);
        // Inflated with no parent, so its layout comes from params when it is added to the top
        // bar's right layout with a 16dp right margin.
        viewThreadButton = (Button) getLayoutInflater().inflate(R.layout.menu_query_theme, null);
        viewThreadButton.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DeviceUtil.dpToPx(16.0F), 0);

        buttonLayout.addView(viewThreadButton, params);

        listView = (XPullUpLoadListView) findViewById(R.id.lv_post_list);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refreshlayout);
        refreshLayout.setOnRefreshListener(this);

        View placeView = getLayoutInflater().inflate(R.layout.include_placeholder, null);
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pParams.addRule(RelativeLayout.BELOW, R.id.v_header);

        listHelper = new ListPlaceholder(this, listView, placeView, pParams);
        listHelper.setOnRefreshListener(this);
    }


    /**
     * 检查发送消息间隔
     */
    private boolean canReply() {
        // Compares now with the "replyTime" value in SharedPrefs and refuses any gap under 5000
        // ms. For example, saved 10000 and now 13000 gives 3000, which is refused. A missing value
        // reads as 0, so the gap is then huge and the reply is allowed. Nothing in this class
        // writes replyTime.
        long current = System.currentTimeMillis();
        long time = SharedPrefs.getLongOrDefault("replyTime", 0L);
        if (current - time < 5000L) {
            Toaster.showLongToast("每隔5秒钟才能回答一次哟");
            return false;
        }

        return true;
    }


    public void dismissPopup() {
        // Does nothing when the popup was never built or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示popup窗口
     */
    public void showPopup(View v, int x, int y, ThreadPostReply r) {
        // The window is built only on the first call; later calls show it with v, which is new
        // after a reload, and work out v_provider for the reply passed this time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);

            popupWindow.setOnDismissListener(new SubReplyPopupDismissListener(this));

        }
        popupWindow.setContentView(v);
        // The accept button is shown only when the reply is not yet the accepted answer, the
        // current user wrote the post, and the reply was written by someone else. So the post's
        // author sees it on another user's reply, but never on their own.
        boolean showProvideBtn = !r.isGoodAnswer() && isCurrentUser(post.getCreateBy()) && !r.getProvider().equals(UserSession.getInstance(getApplicationContext()).getUser().getId());
        v.findViewById(R.id.v_provider).setVisibility(showProvideBtn ? View.VISIBLE : View.GONE);
        // The listeners are set again on each call so they act on the reply passed this time.
        v.findViewById(R.id.v_provider).setOnClickListener(new ProviderClickListener(this, r));
        v.findViewById(R.id.v_reply).setOnClickListener(new ReplyToClickListener(this, r));
        v.findViewById(R.id.v_report).setOnClickListener(new SubReplyReportClickListener(this, r));

        // With NO_GRAVITY, x and y are offsets from the top-left of the anchor's window.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Arms the input for a directed reply: the picture button is hidden, the hint names the
     * recipient, and the keyboard is opened.
     */
    public void setReplyTarget(TopicSubReply r) {
        target = r;
        inputLayout.setPictureButtonVisible(false);
        inputLayout.setHint("回复 " + target.getFromName() + "：");
        MessageInputLayout.showKeyboard(this);
    }

    public void sendReply(String message) {
        if (target == null) {
            TopicSubReply r = new TopicSubReply();
            // On a private post, the author's own name is shown as the anonymous label "匿名的小船"
            // instead of their nickname.
            String myName = post.isPrivate() && isCurrentUser(post.getCreateBy()) ? "匿名的小船" : UserSession.getInstance(getApplicationContext()).getUser().getNickname();
            // The reply's author is also made anonymous on a private post when they wrote the post
            // itself.
            r.setFromName(post.isPrivate() && reply.getProvider().equals(post.getCreateBy()) ? "匿名的小船" : reply.getProviderName());
            r.setFromUid(reply.getProvider());
            r.setToName(myName);
            r.setToUid(UserSession.getInstance(getApplicationContext()).getUser().getId());
            r.setRid(reply.getId());
            r.setTid(post.getId());
            // This path sends nothing: the typed message is not submitted, and the input is armed
            // so that the next send goes to the reply's author.
            setReplyTarget(r);
        } else {
            sending = true;
            showLoading("正在传送");
            // The target describes the message being answered, from its author to its recipient,
            // so the new message goes the other way. For example, with a target from A to B, the
            // current user B sends from B to A.
            String tid = target.getTid(), rid = target.getRid(),
                    fromUid = target.getToUid(), fromName = target.getToName(),
                    toUid = target.getFromUid(), toName = target.getFromName();
            // Every value sent is also handed to SubReplySubmitCallback, together with this
            // activity.
            new ReplySender()
                    .submitReply(tid, rid, fromUid, fromName, toUid, toName, message, new SubReplySubmitCallback(this, fromUid, tid, rid, fromName, toUid, toName, message));
        }
    }

    protected void acceptAnswer(String provider, String rid) {
        // Whatever the request returns goes to an EmptyCallback.
        new ReplyRequest().acceptAnswer(provider, rid, new EmptyCallback(this));
    }

    @Override
    public void sendMessage(String message, List<File> fList) {
        // Ignores sends while a submit is running or before post has been set.
        if (sending || post == null) {
            return;
        }

        if (checkLogin()) {
            if (StringUtils.isEmpty(message)) {
                // The count includes the add-picture cell, so above 1 means at least one image.
                if (inputLayout.getImageCount() > 1) {
                    message = "晚安";
                } else {
                    Toaster.showLongToast("请正确输入回复内容");
                    sending = false;
                    return;
                }
            }

            // Up to 1999 characters are accepted; 2000 or more is rejected with the same toast as
            // empty input.
            if (message.length() >= 2000) {
                Toaster.showLongToast("请正确输入回复内容");
                sending = false;
                return;
            } else if (canReply()) {
                sendReply(message);
            }
        } else {
            sending = false;
            return;
        }
    }

    /**
     * 上报
     *
     * @param uid
     * @param targetId
     * @param content
     */
    public void reportReply(String uid, String targetId, String content) {
        // The fourth argument is always an empty string from this screen, and the outcome goes to
        // SubReplyReportCallback.
        new ThreadReporter().submitReport(uid, targetId, content, "", new SubReplyReportCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onKeyboardHidden() {
        // Only an empty input clears the target. With text still typed, the target stays, so the
        // next send still goes to the same person.
        String text = inputLayout.getMessageET().getText().toString();
        if (StringUtils.isEmpty(text)) {
            target = null;
            inputLayout.setHint("我来回应...");
            inputLayout.setPictureButtonVisible(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 1000 comes from the gallery (onGalleryOpen) and 1211 from ATActivity
        // (onMentionOpen). Results with code 2000 are ignored.
        if (requestCode != 2000) {
            if (requestCode == 1000) {
                if (resultCode == RESULT_OK) {
                    // The "list" extra holds file names; each one is added as a MediaModel with
                    // the flag true, and then the panel is opened to show them.
                    ArrayList<String> list = intent.getStringArrayListExtra("list");
                    for (String fn : list) {
                        inputLayout.addImage(new MediaModel(fn, true));
                    }
                    inputLayout.showPanel();
                }
            } else if (requestCode == 1211 && resultCode == RESULT_OK) {
                // Inserts "@name " at the cursor. For example, with the name abc and the text "hi"
                // and the cursor at the end, the text becomes "hi@abc ".
                int selectionStart = inputLayout.getMessageET().getSelectionStart();
                String name = intent.getStringExtra("name");
                inputLayout.getMessageET().getText().insert(selectionStart, "@" + name + " ");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the input panel open only closes the panel; super is not called, so the screen
        // stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && (inputLayout.panelOpen)) {
            inputLayout.hidePanel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_iv:
                finish();
                break;
            case R.id.menu_query_theme:
                Bundle bundle = new Bundle();
                bundle.putString("tid", threadId);
                Intent intent = new Intent(this, DetailActivity.class);
                intent.putExtras(bundle);
                // The thread screen is opened with these flags and this one then finishes, so
                // going back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sub_reply);

        threadId = getIntent().getStringExtra("tid");
        replyId = getIntent().getStringExtra("rid");

        // Both ids are required; without them the screen closes before loading anything.
        if (StringUtils.isEmpty(threadId) || StringUtils.isEmpty(replyId)) {
            finish();
            return;
        }

        initViews();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CacheConfig.minCount is a static value, so resetting it here affects any other code that
        // reads it.
        CacheConfig.minCount = 0;
        dismissPopup();
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            listHelper.showLoading();
            loadData(LoadDataType.REFRESH);
        }
    }

    @Override
    public void onGalleryOpen() {
        if (post != null) {
            // Picking pictures is allowed only once post is set; the result comes back in
            // onActivityResult under code 1000.
            startActivityForResult(new Intent(this, BucketImageActivity.class), 1000);
        }
    }

    @Override
    public void onMentionOpen() {
        if (checkLogin()) {
            // The chosen name comes back in onActivityResult under code 1211.
            startActivityForResult(new Intent(this, ATActivity.class), 1211);
        }
    }

}
