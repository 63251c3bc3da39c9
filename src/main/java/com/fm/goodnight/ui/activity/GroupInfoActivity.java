/*
 * Entry screen for creating a group: submit checks that the user has at least 1000 points, then
 * opens GroupCreateActivity.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageView backButton;
    private Button submitButton;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        submitButton = (Button) findViewById(R.id.submit);
        titleText.setText("创建互助会");
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
    }

    /**
     * Same 1000-point rule as in GroupCreateActivity; below it, a toast shows and the next screen
     * does not open.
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
                if (hasEnoughLoveHearts()) {
                    openActivity(GroupCreateActivity.class);
                    // Finishing here takes this screen off the back stack, so Back from the
                    // creation form skips it.
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        initViews();
    }
}
