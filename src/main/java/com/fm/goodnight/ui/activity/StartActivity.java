/*
 * First-run walkthrough of five full-screen pages: four image pages, then a last page with a
 * button. onCreate first sets "isShowStart" to true, so SplashActivity routes to MainActivity on
 * later launches even if the user leaves before the end. The pages are served by
 * FragmentListStatePagerAdapter and the pager opens on the first one. The page-change callbacks do
 * nothing.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.adapter.FragmentListStatePagerAdapter;
import com.fm.goodnight.ui.fragment.LazyFragment;
import com.fm.goodnight.ui.fragment.StartButtonFragment;
import com.fm.goodnight.ui.fragment.StartImageFragment;
import com.fm.goodnight.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * List order fixes page order: start_1 to start_4 on image pages, then start_5 on the button
     * page.
     */
    private List<LazyFragment> fragments;
    private ViewPager viewPager;
    private FragmentListStatePagerAdapter pagerAdapter;

    private List<LazyFragment> createFragments() {
        fragments = new ArrayList<LazyFragment>();
        fragments.add(StartImageFragment.newInstance(this, R.drawable.start_1));
        fragments.add(StartImageFragment.newInstance(this, R.drawable.start_2));
        fragments.add(StartImageFragment.newInstance(this, R.drawable.start_3));
        fragments.add(StartImageFragment.newInstance(this, R.drawable.start_4));
        fragments.add(StartButtonFragment.newInstance(this, R.drawable.start_5));
        return fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Set on open, before any page is shown, not when the last page is reached.
        SharedPrefs.putBoolean("isShowStart", true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // createFragments both fills the fragments field and returns the same list for the
        // adapter.
        pagerAdapter = new FragmentListStatePagerAdapter(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
