/*
 * Settings screen with entries for feedback, exiting the app, logging out, sharing the app and
 * identity verification, plus a version label and a message-sound switch. A single onClick handles
 * both the settings rows and the buttons of the share sheet, because showShareDialog registers
 * this activity as the listener on each of them. onCreate builds the share content and ShareHelper
 * before binding the views. Every share action closes the sheet after acting, and cancel only
 * closes it.
 */
package com.fm.goodnight.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.share.ShareContent;
import com.fm.goodnight.share.ShareHelper;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.SharedPrefs;
import com.umeng.fb.FeedbackAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout authLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout exitLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout shareLayout;
    private TextView versionView;
    private CheckBox volumeCheckBox;

    /**
     * Built once in initShareContent from shareContent; the share cases check it for null before
     * use.
     */
    private ShareHelper shareHelper;
    private ShareContent shareContent;
    private ImageButton backButton;
    /**
     * Holds the latest exit confirmation dialog made by showExitDialog.
     */
    private Dialog exitDialog;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        TextView tv = (TextView) findViewById(R.id.title_text);
        tv.setText("设置");

        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
        feedbackLayout.setOnClickListener(this);

        exitLayout = (RelativeLayout) findViewById(R.id.layout_exit);
        exitLayout.setOnClickListener(this);

        logoutLayout = (RelativeLayout) findViewById(R.id.layout_logout);
        logoutLayout.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);

        authLayout = (RelativeLayout) findViewById(R.id.layout_auth);
        authLayout.setOnClickListener(this);

        versionView = (TextView) findViewById(R.id.appVersion);
        // The version string comes from DeviceUtil.getAppVersion for this app.
        versionView.setText("版本号：" + DeviceUtil.getAppVersion(this));

        volumeCheckBox = (CheckBox) findViewById(R.id.notify_sound_switch);
        // The sound switch reads the "msg_volume" preference, which is on by default when it has
        // never been saved; SettingSoundSwitchListener handles changes.
        volumeCheckBox.setChecked(SharedPrefs.getBoolean("msg_volume", true));
        volumeCheckBox.setOnCheckedChangeListener(new SettingSoundSwitchListener(this));
    }

    private void initShareContent() {
        shareContent = new ShareContent();
        shareContent.setTitle("晚安");
        shareContent.setContent("治愈系心理问答社区");
        shareContent.setImageUrl("http://res.vendor.example/fm/logo178.png");
        shareHelper = new ShareHelper(this, shareContent);
    }

    private void logout() {
        // Clears the stored session, then closes settings; no confirmation is asked.
        UserSession.getInstance(this).clear();
        finish();
    }

    /**
     * The positive button goes to SettingExitClickListener and the negative to
     * DialogDismissClickListener. The dialog is kept in exitDialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("退出应用");
        dialogBuilder.setMessage("是否确定退出？");
        dialogBuilder.setPositiveButton("退出", new SettingExitClickListener(this));
        dialogBuilder.setNegativeButton("取消", new DialogDismissClickListener(this));
        exitDialog = dialogBuilder.create();
        exitDialog.show();
    }

    protected void showShareDialog() {
        // The sheet layout is inflated without a parent, then shown by showViewDialog with the
        // LoadingDialog style.
        View viewLayout = getLayoutInflater().inflate(R.layout.layout_alert_dialog,null);
        // Each button routes back to onClick below, where its id picks the share target.
        viewLayout.findViewById(R.id.share_to_wx).setOnClickListener(this);
        viewLayout.findViewById(R.id.share_to_queue).setOnClickListener(this);
        viewLayout.findViewById(R.id.share_to_copy).setOnClickListener(this);
        viewLayout.findViewById(R.id.share_to_more).setOnClickListener(this);
        viewLayout.findViewById(R.id.share_to_qq).setOnClickListener(this);
        viewLayout.findViewById(R.id.cancelBtn).setOnClickListener(this);
        showViewDialog(viewLayout, R.style.LoadingDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.layout_feedback:
                // Opens the feedback screen of the Umeng feedback library.
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();
                break;
            case R.id.layout_exit:
                showExitDialog();
                break;
            case R.id.layout_logout:
                logout();
                break;
            case R.id.layout_share:
                showShareDialog();
                break;
            case R.id.layout_auth:
                // Opens verification only when checkLogin returns true.
                if (this.checkLogin()) {
                    this.openActivity(AuthenticationActivity.class);
                }
                break;
            // Each share target closes the sheet whether or not shareHelper exists.
            case R.id.share_to_wx:
                if (shareHelper != null) {
                    shareHelper.shareToWechat(false);
                }
                dismissDialog();
                break;
            case R.id.share_to_queue:
                if (shareHelper != null) {
                    shareHelper.shareToWechat(true);
                }
                dismissDialog();
                break;
            case R.id.share_to_qq:
                if (shareHelper != null) {
                    shareHelper.shareToQQ(false);
                }
                dismissDialog();
                break;
            // Copy and more hand the shared text to the clipboard or to the system's share list.
            case R.id.share_to_copy:
                // The clip label is the title, and the text is the title, a space and the content,
                // e.g. 晚安 治愈系心理问答社区.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(shareContent.getTitle(),
                        shareContent.getTitle() + " " + shareContent.getContent()));
                Toaster.showToast("已复制");
                dismissDialog();
                break;
            case R.id.share_to_more:
                // Plain-text send: the subject is the title, the body is only the content, and the
                // chooser is titled with the title.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
                send.putExtra(Intent.EXTRA_TEXT, shareContent.getContent());
                startActivity(Intent.createChooser(send, shareContent.getTitle()));
                dismissDialog();
                break;
            case R.id.cancelBtn:
                dismissDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // shareContent exists before any click can arrive; the copy and more cases rely on this
        // because they read it without a null check.
        initShareContent();
        initViews();
    }
}
