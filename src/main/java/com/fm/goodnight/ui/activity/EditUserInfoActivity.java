/*
 * Lets the signed-in user change their nickname. onCreate loads the current user and closes the
 * screen if there is none; the save button then checks the text and, if it differs from the
 * current nickname, is not empty and passes validateNickname, sends it to the server. isSaving
 * blocks further taps once a request is sent.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.UpdateNicknameRequest;
import com.fm.goodnight.util.StringUtils;

import java.util.regex.Pattern;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private EditText nicknameEdit;
    private Button saveButton;
    private ImageButton backButton;

    UserInfo currentUser;

    private String newNickname;

    private UpdateNicknameRequest nicknameUpdater;

    boolean isSaving = false;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText("修改昵称");
        nicknameEdit = (EditText) findViewById(R.id.et_new_name);
        saveButton = (Button) findViewById(R.id.save_name_btn);
        nicknameEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nicknameEdit.setText(currentUser.getNickname());
    }

    /**
     * Compiles the pattern on every call; matches() requires the whole input to match, not just a
     * part.
     */
    private boolean matchesPattern(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(input).matches();
    }

    /**
     * The new nickname is passed to the callback along with the response.
     */
    public void submitNickname(String nickname) {
        showLoading("正在传送");
        nicknameUpdater = new UpdateNicknameRequest();
        nicknameUpdater.updateNickname(currentUser.getId(), nickname,
                new EditNicknameCallback(this, nickname));
    }

    /**
     * Allows word characters, hyphens, full-width hyphen and underscore, full-width digits and
     * letters, and the CJK range 一 to 龥; anything else shows the special-character toast. Length
     * is then checked with getNicknameLength, capped at 16 units, which is 8 Chinese characters.
     */
    public boolean validateNickname(String newName) {
        String pattern = "^[\\w\\-－＿[０-９]一-龥Ａ-Ｚａ-ｚ]+$";
        boolean isValid = matchesPattern(pattern, newName);
        if (isValid) {
            if (getNicknameLength(newName) > 16) {
                Toaster.showToast("昵称不能超过8个中文字符");
                isValid = false;
            }
        } else {
            Toaster.showToast("昵称不能包含特殊字符");
        }
        return isValid;
    }

    /**
     * Characters in the range Α to ￥, which includes Chinese characters, count 2 and all others 1.
     * Example: "晚安ab" gives 2 + 2 + 1 + 1 = 6.
     */
    public int getNicknameLength(String s) {
        int valueLen = 0;
        String chinese = "[Α-￥]";
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLen += 2;
            } else {
                valueLen += 1;
            }
        }
        return valueLen;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.save_name_btn:
                if (!isSaving) {
                    newNickname = nicknameEdit.getText().toString();
                    // Saving an unchanged nickname does nothing; no request and no message.
                    if (!currentUser.getNickname().equals(newNickname)) {
                        if (StringUtils.isEmpty(newNickname)) {
                            Toaster.showToast("昵称不能为空");
                            break;
                        } else {
                            if (validateNickname(newNickname)) {
                                // Set before the request so later taps are ignored while it is
                                // out.
                                isSaving = true;
                                submitNickname(newNickname);
                            }
                        }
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
        setContentView(R.layout.activity_edit_general_info);
        currentUser = UserSession.getInstance(getApplicationContext()).getUser();
        // Every other method reads currentUser, so the screen closes before initViews if no one is
        // signed in.
        if (currentUser == null) {
            finish();
            return;
        }
        initViews();
    }
}
