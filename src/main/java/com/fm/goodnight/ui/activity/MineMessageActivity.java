/*
 * Shows a user's messages as three swipeable tabs (messages, replies and invites) for the uid
 * passed in the "uid" extra. onCreate leaves at once when the uid is empty; otherwise it calls
 * DataUtil.clearHasNew for that uid and then builds the pager. Each page is a LazyFragment whose
 * data load is started by onPageScrolled the first time its position is reported. As a result,
 * pages fetch on demand rather than all at creation.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.adapter.MainPagerAdapter;
import com.fm.goodnight.ui.fragment.InviteListFragment;
import com.fm.goodnight.ui.fragment.LazyFragment;
import com.fm.goodnight.ui.fragment.MessageListFragment;
import com.fm.goodnight.ui.fragment.ReplyListFragment;
import com.fm.goodnight.util.DataUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.slidetablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MineMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView titleView;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private List<LazyFragment> fragments;

    /**
     * Starts at -1, so the first scroll callback, at position 0, differs and starts the first
     * page's load.
     */
    int currentPage = -1;
    private ImageButton backButton;
    private String uid;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_btn_back);
        titleView = (TextView) findViewById(R.id.title_text);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("消息");

        // List order fixes tab order: 0 messages, 1 replies, 2 invites.
        fragments = new ArrayList<LazyFragment>();
        fragments.add(MessageListFragment.newInstance(this));
        fragments.add(ReplyListFragment.newInstance(this));
        fragments.add(InviteListFragment.newInstance(this));
        // A recreated screen shows the pages the fragment manager restored, so the list takes
        // those in place of the new ones.
        for (int i = 0; i < fragments.size(); i++) {
            // The tag matches the android:switcher:<pager id>:<position> form that
            // FragmentPagerAdapter gives the pages it adds; for example, position 1 finds a
            // restored replies page.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            if (restored != null) {
                fragments.set(i, (LazyFragment) restored);
            }
        }

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the shown page alive.
        viewPager.setOffscreenPageLimit(1);

        SlidingTabLayout mSlidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTab.setDistributeEvenly(true);
        mSlidingTab.setCustomTabView(R.layout.tab_indicator_layout, R.id.tab_indicator_title);
        mSlidingTab.setCustomTabColorizer(new MineMessageTabColorProvider(this));
        mSlidingTab.setViewPager(viewPager);
        mSlidingTab.setOnPageChangeListener(this);
    }

    /**
     * Returns the uid from the launching Intent; onCreate has already closed the screen if it was
     * empty.
     */
    public String getUid() {
        return uid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        uid = getIntent().getStringExtra("uid");
        if (StringUtils.isEmpty(uid)) {
            finish();
            return;
        }
        DataUtil.clearHasNew(uid);
        initViews();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Loads once per change of reported position; repeated callbacks for the same position
        // during a swipe do nothing.
        if (currentPage != position) {
            currentPage = position;
            fragments.get(position).ensureLoaded();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
