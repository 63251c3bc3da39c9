/*
 * Shows two pages of user lists in a tabbed pager and asks each page to load its data only when
 * the pager scrolls to it. initViews wires the back button, the loading animation and the pager
 * with its tab indicator, and onPageScrolled then calls ensureLoaded on the page in view. The
 * player hooks onPlayStarted and onPlayStopped run and halt the loading animation, and the back
 * button closes the activity.
 */
package com.fm.goodnight.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.adapter.TitledDualTabPagerAdapter;
import com.fm.goodnight.ui.fragment.LazyFragment;
import com.fm.goodnight.ui.fragment.UserListFragment;
import com.fm.goodnight.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends AbstractPlayerActivity implements OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;
	private TitledDualTabPagerAdapter pagerAdapter;
	private ImageButton backButton;
	private ImageView loadingView;
	private AnimationDrawable loadingAnimation;
	private List<LazyFragment> pageFragments;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		loadingView = (ImageView) findViewById(R.id.top_loading);
		loadingView.setBackgroundResource(R.drawable.top_loading_anim);
		// The cast holds only while top_loading_anim is an animation drawable; otherwise it throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		loadingView.setOnClickListener(new TopClickListener(this));

		pageFragments = new ArrayList<LazyFragment>();
		// The two pages differ only in the boolean passed to newInstance: false for the first tab,
		// true for the second.
		pageFragments.add(UserListFragment.newInstance(this, false));
		pageFragments.add(UserListFragment.newInstance(this, true));
		pagerAdapter = new TitledDualTabPagerAdapter(this,
				getSupportFragmentManager(), pageFragments);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// With two pages and a limit of one, the pager keeps both pages alive, so switching tabs
		// does not destroy a loaded page.
		viewPager.setOffscreenPageLimit(1);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
	}

	@Override
	protected void onPlayStarted() {
		// The null check covers a call that arrives before initViews sets the field, and the
		// running check leaves an animation already in progress alone.
		if (loadingAnimation != null && !loadingAnimation.isRunning()) {
			loadingAnimation.stop();
			loadingAnimation.start();
		}
	}

	@Override
	protected void onPlayStopped() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_libiao);
		initViews();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// currentPage starts at -1, so the first callback, at position 0, loads the first page.
		// After that, a page is loaded only when the position changes. The page is the one the
		// pager shows, which after a recreation is the restored one, not pageFragments'.
		if (currentPage != position) {
			currentPage = position;
			((LazyFragment) pagerAdapter.instantiateItem(viewPager, position)).ensureLoaded();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Starts at -1, a position the pager never reports, and afterwards holds the last page
	 * position seen by onPageScrolled.
	 */
	int currentPage = -1;
}
