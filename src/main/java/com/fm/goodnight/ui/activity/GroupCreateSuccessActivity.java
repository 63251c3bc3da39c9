/*
 * Simple screen confirming that a group was created; its back button closes it.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.goodnight.R;

public class GroupCreateSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView backButton;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        // Only the back button gets a click handler, so onClick handles back_btn alone.
        titleText.setText("创建完成");
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_success);
        initViews();
    }
}
