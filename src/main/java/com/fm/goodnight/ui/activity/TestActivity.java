/*
 * Shows the intro screen of one of three self-tests, chosen by the "type" extra SDS, SAS or SP,
 * using test data held in MyApplication. bindTestInfo fills in the test's name and three
 * descriptions, and any other type closes the screen. A frame animation is restarted by
 * onPlayStarted and stopped by onPlayStopped. The start button opens TestDetailActivity with the
 * same type, but only after checkLogin passes.
 */
package com.fm.goodnight.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.util.StringUtils;

public class TestActivity extends AbstractPlayerActivity implements View.OnClickListener {

    /**
     * One of "SDS", "SAS" or "SP"; any other value closes the screen.
     */
    private String type;
    private ImageButton backButton;

    private TextView titleView;
    private TextView descView;
    private TextView desc2View;
    private TextView desc3View;

    private TextView startButton;

    private ImageView animView;
    /**
     * Taken from the animation view's background, so the background must be set first, as
     * initViews does.
     */
    private AnimationDrawable animation;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.top_back_iv);
        titleView = (TextView) findViewById(R.id.top_title_tv);
        descView = (TextView) findViewById(R.id.top_desc_tv);
        desc2View = (TextView) findViewById(R.id.top_desc2_tv);
        desc3View = (TextView) findViewById(R.id.tv_tip);

        startButton = (TextView) findViewById(R.id.tv_opera);
        animView = (ImageView) findViewById(R.id.iv_anim);
        animView.setBackgroundResource(R.drawable.abc);
        animation = (AnimationDrawable) animView.getBackground();

        animView.setOnClickListener(new TestClickListener(this));

        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }


    /**
     * Picks the JSON for type and reads its "name", "desc", "desc2" and "desc3" strings into the
     * four text views.
     */
    private void bindTestInfo() {
        JSONObject test = null;
        if ("SDS".equals(type)) {
            test = MyApplication.getInstance().getSdsTest();
        } else if ("SAS".equals(type)) {
            test = MyApplication.getInstance().getSasTest();
        } else if ("SP".equals(type)) {
            test = MyApplication.getInstance().getSpTest();
        } else {
            finish();
            return;
        }

        titleView.setText(test.getString("name"));
        descView.setText(test.getString("desc"));
        desc2View.setText(test.getString("desc2"));
        desc3View.setText(test.getString("desc3"));
    }

    @Override
    protected void onPlayStarted() {
        // Stop followed by start makes the animation run again from its first frame; it is not
        // touched while it is already running.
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
            case R.id.tv_opera:
                if (checkLogin()) {
                    Bundle bundle = new Bundle();
                    // The detail screen reads the same "type" extra to load the same test.
                    bundle.putString("type", type);
                    openActivity(TestDetailActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_test);

        type = getIntent().getStringExtra("type");

        // finish() does not return here. An empty type still reaches bindTestInfo, which also
        // finishes through its else branch.
        if (StringUtils.isEmpty(type)) {
            finish();
        }

        initViews();
        bindTestInfo();
    }
}
