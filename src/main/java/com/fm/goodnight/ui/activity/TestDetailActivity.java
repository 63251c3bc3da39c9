/*
 * Runs one test as a pager: a TestOptionsFragment page for each entry in the test's "questions"
 * array, then a TestResultFragment page. onCreate picks the test JSON and share title by type,
 * reads the score factor, restores any saved score, and then builds the pager. Pages move forward
 * through playNext, and onPageScrolled asks each newly reached page to load. Each page is created
 * with this activity, which offers addScore, getScore, getResultText, initShare and onBack. The
 * shown score is the raw sum times the factor, and getResultText maps it onto the test's "results"
 * ranges.
 */
package com.fm.goodnight.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.share.ShareContent;
import com.fm.goodnight.share.ShareHelper;
import com.fm.goodnight.ui.adapter.FragmentListPagerAdapter;
import com.fm.goodnight.ui.fragment.LazyFragment;
import com.fm.goodnight.ui.fragment.TestOptionsFragment;
import com.fm.goodnight.ui.fragment.TestResultFragment;
import com.fm.goodnight.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TestDetailActivity extends AbstractPlayerActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Raw sum of every addScore value; it is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private float score;
    /**
     * Read from the test's "factor". getScore multiplies the raw sum by it: for example, a sum of
     * 40 with a factor of 1.25 gives 50.
     */
    private float factor;
    /**
     * onCreate appends the test's own name to this text, depending on type.
     */
    private String shareTitle = "我在晚安完成了";
    /**
     * Set by initShare and cleared by onBack when the share dialog is shown, so the dialog is
     * offered once per initShare.
     */
    private ShareContent shareContent;
    private ImageButton backButton;
    private TextView titleView;
    private NoScrollViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * The pages in pager order, so an index here equals a pager position.
     */
    private List<LazyFragment> fragments;
    private ImageView animView;
    private AnimationDrawable animation;

    /**
     * Kept up to date by onPageSelected; playNext moves to the page after it.
     */
    private int currentPage;

    private JSONObject testData;
    private String type;

    private void initViews() {

        titleView = (TextView) findViewById(R.id.top_title_tv);
        backButton = (ImageButton) findViewById(R.id.top_back_iv);
        animView = (ImageView) findViewById(R.id.iv_anim);
        animView.setBackgroundResource(R.drawable.abc);
        animation = (AnimationDrawable) animView.getBackground();

        animView.setOnClickListener(new TestDetailClickListener(this));
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_view);
        backButton.setOnClickListener(this);

        buildFragments();

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), buildFragments());
        // A recreated test shows the pages the fragment manager restored, so fragments takes
        // those in place of the new ones.
        for (int i = 0; i < fragments.size(); i++) {
            // Matches the tag pattern "android:switcher:<pager id>:<position>" under which a
            // fragment pager adapter files the pages it adds to the fragment manager.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_view + ":" + i);
            if (restored != null) {
                fragments.set(i, (LazyFragment) restored);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);
    }


    /**
     * Questions are numbered from 1, and the result page is always last. For example, 20 questions
     * give 21 pages, with the result at index 20. Each call replaces the fragments field with a
     * new list.
     */
    private List<LazyFragment> buildFragments() {
        fragments = new ArrayList<>();
        int i = 1;
        for (Object o : testData.getJSONArray("questions")) {
            fragments.add(TestOptionsFragment.newInstance(this, (JSONObject) o, i++));
        }

        fragments.add(TestResultFragment.newInstance(this));
        return fragments;
    }

    private void showTitle() {
        titleView.setText(testData.getString("name"));
    }


    public void dismissShareDialog() {
        dismissDialog();
    }

    public void addScore(float i) {
        score += i;
    }

    /**
     * The share text is the result for the current score, so the score must be complete before
     * this is called; the link ends with the given id.
     */
    public void initShare(String id) {
        shareContent = new ShareContent();
        shareContent.setTitle(shareTitle);
        shareContent.setContent(getResultText());
        shareContent.setImageUrl("http://res.example/fm/logo178.png");
        shareContent.setUrl("http://api.example/share/test/" + id);
        shareHelper = new ShareHelper(this, shareContent);
    }


    public float getScore() {
        // Returns a float; getResultText drops the fraction.
        return score * factor;
    }

    @Override
    public void playNext() {
        if (viewPager != null) {
            // Jumps straight to the next page with no scroll animation.
            viewPager.setCurrentItem(currentPage + 1, false);
        }
    }

    @Override
    protected void onPlayStarted() {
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
            case R.id.to_qq:
                if (shareHelper != null) {
                    shareHelper.shareToQQ(false);
                }
                // The dialog is closed even when no share helper has been built.
                dismissDialog();
                break;
            case R.id.to_qzone:
                if (shareHelper != null) {
                    shareHelper.shareToQQ(true);
                }
                dismissDialog();
                break;
            case R.id.to_weixin:
                if (shareHelper != null) {
                    shareHelper.shareToWechat(false);
                }
                dismissDialog();
                break;
            case R.id.to_weixin_circle:
                if (shareHelper != null) {
                    shareHelper.shareToWechat(true);
                }
                dismissDialog();
                break;
            case R.id.to_weibo:
                if (shareHelper != null) {
                    shareHelper.shareToWeibo();
                }
                dismissDialog();
                break;
        }
    }

    /**
     * TestResultFragment's back. Right after the result is saved (initShare) it offers the share
     * targets once; otherwise it leaves the test.
     */
    public void onBack() {
        if (shareContent == null) {
            finish();
            return;
        }
        // Cleared before the dialog opens, so the next back press finishes the screen.
        shareContent = null;
        View view = getLayoutInflater().inflate(R.layout.dialog_test_share, null);
        // All five share targets send their clicks to onClick.
        for (int id : new int[]{R.id.to_qq, R.id.to_qzone, R.id.to_weixin, R.id.to_weixin_circle, R.id.to_weibo}) {
            view.findViewById(id).setOnClickListener(this);
        }
        showViewDialog(view, R.style.DialogDownload);
    }

    public String getTestName() {
        return testData.getString("name");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_test_detail);

        type = getIntent().getStringExtra("type");

        if ("SDS".equals(type)) {
            testData = MyApplication.getInstance().getSdsTest();
            shareTitle += "抑郁心理测试";
        } else if ("SAS".equals(type)) {
            testData = MyApplication.getInstance().getSasTest();
            shareTitle += "焦虑心理测试";
        } else if ("SP".equals(type)) {
            testData = MyApplication.getInstance().getSpTest();
            shareTitle += "社交恐惧症自评量表";
        } else {
            finish();
            return;
        }

        // Any type other than the three known ones has already returned above, so testData is set
        // here.
        factor = testData.getFloat("factor");
        // The answers given before a recreation still count.
        if (savedInstanceState != null) {
            score = savedInstanceState.getFloat("score");
        }

        initViews();
        showTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("score", score);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each time the reported position changes, that page is asked to load. lastPage starts at
        // -1, so the first report, at position 0, loads page 0.
        if (lastPage != position) {
            lastPage = position;
            LazyFragment fragment = fragments.get(position);
            fragment.ensureLoaded();
        }
    }

    int lastPage = -1;

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the first range that contains the score, with both bounds inclusive, or null if none
     * does. The score is taken whole, as shown and saved, so 52.5 counts as 52 and falls in 50–52.
     */
    public String getResultText() {
        int score = (int) getScore();
        for (Object o : testData.getJSONArray("results")) {
            JSONObject object = (JSONObject) o;
            // fastjson's getIntValue gives 0 when a key is missing.
            int min = object.getIntValue("min");
            int max = object.getIntValue("max");
            if (score >= min && score <= max) {
                return object.getString("result");
            }
        }
        return null;
    }

}
