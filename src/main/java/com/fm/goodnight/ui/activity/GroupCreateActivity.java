/*
 * Form where the user enters text to create a group. The submit button first checks login and that
 * the user has at least 1000 points, then submitGroup trims the text, checks its length and sends
 * it with the user's id and nickname. isSubmitting stops a second submit while one is running and
 * is cleared on every rejected path.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ProfileRequest;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;

public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {

    boolean isSubmitting = false;

    private TextView titleText;
    private ImageView backButton;
    private Button submitButton;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        submitButton = (Button) findViewById(R.id.submit);
        titleText.setText("设置内容");
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
    }

    /**
     * The text is cleaned, then trimmed. Example: "  a " becomes "a", length 1, which gets the
     * too-short toast. Accepted lengths are 2 to 5000. On success the flag stays set while the
     * request is out and the result goes to GroupCreateCallback.
     */
    private void submitGroup() {
        isSubmitting = true;
        EditText contentET = (EditText) findViewById(R.id.content);
        String content = ErrorCodeUtil.sanitize(contentET.getText()).trim();
        if (StringUtils.isEmpty(content)) {
            Toaster.showLongToast("字数不能低于2字，多于15字");
            isSubmitting = false;
        } else if (content.length() < 2) {
            Toaster.showLongToast("太简短了，需要超过2个字");
            isSubmitting = false;
        } else if (content.length() > 5000) { // 内容
            Toaster.showLongToast("内容太长了，已经多于15个字");
            isSubmitting = false;
        } else {
            showLoading("正在传送");
            UserInfo currentUser = UserSession.getInstance(GroupCreateActivity.this).getUser();
            // The same content is passed as both the fourth and fifth arguments.
            new ProfileRequest().submitProfile(currentUser.getId(), currentUser.getNickname(),
                    content, content, new GroupCreateCallback(this));
        }
    }

    /**
     * Needs 1000 or more points; e.g. 999 shows the toast and returns false.
     */
    private boolean hasEnoughLoveHearts() {
        boolean isOk = false;
        if (MyApplication.getInstance().getPoints() >= 1000) {
            isOk = true;
        } else {
            Toaster.showToast("拥有1000颗爱心才能创建互助会");
        }
        return isOk;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.submit:
                if (!isSubmitting) {
                    if (checkLogin() &&
                            hasEnoughLoveHearts()) {
                        submitGroup();
                    } else {
                        // Clears the flag when the login or points check fails, so the user can
                        // try again.
                        isSubmitting = false;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        initViews();
    }
}
