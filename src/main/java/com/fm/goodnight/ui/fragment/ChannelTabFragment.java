/*
 * Hosts two pages, a help-union list and a help list, in a ViewPager under a sliding tab strip,
 * plus an animated play button that calls MainActivity's openAlbumDetail. Paging drives lazy
 * loading: whenever the scrolled-to position differs from the last one seen, that page's fragment
 * gets ensureLoaded. Each resume sends a STATUS action to FMPlayerService.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.adapter.DefaultDualTabPagerAdapter;
import com.fm.goodnight.widget.slidetablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelTabFragment extends LazyFragment implements ViewPager.OnPageChangeListener {

	private List<LazyFragment>			fragments;

	private DefaultDualTabPagerAdapter			pagerAdapter;
	private ViewPager					viewPager;
	private ImageView					playButton;
	private AnimationDrawable			playAnimation;
	MainActivity						mainActivity;

	/**
	 * -1 matches no page, so the first scroll event always counts as a change of page.
	 */
	int	currentPage									= -1;

	private void initViews(View view) {
		playButton = (ImageView) view.findViewById(R.id.play_button);
		playButton.setBackgroundResource(R.drawable.anim_play_blue);
		// The animation resource must be set as the background first, so getBackground returns an
		// AnimationDrawable and the cast holds.
		playAnimation = (AnimationDrawable) playButton.getBackground();
		playButton.setOnClickListener(new ChannelPlayClickListener(this));

		fragments = new ArrayList<LazyFragment>();
		fragments.add(HelpUnionFragment.newInstance(mainActivity));
		fragments.add(HelpListFragment.newInstance(mainActivity));
		// List order fixes page positions: 0 is HelpUnionFragment and 1 is HelpListFragment,
		// matching the titles below; onPageScrolled indexes this list by position.
		pagerAdapter = new DefaultDualTabPagerAdapter(mainActivity, getFragmentManager(), fragments);
		pagerAdapter.setTitles(R.string.channel_title_unions, R.string.channel_title_help);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side alive, so with two pages both stay created.
		viewPager.setOffscreenPageLimit(1);

		SlidingTabLayout m_indicatorLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);

		m_indicatorLayout.setDistributeEvenly(true);
		m_indicatorLayout.setCustomTabView(R.layout.view_tab_layout_steal_blue, R.id.text_tab);
		m_indicatorLayout.setCustomTabColorizer(new ChannelTabColorizer(this));
		m_indicatorLayout.setViewPager(viewPager);
		m_indicatorLayout.setOnPageChangeListener(this);
	}

	public void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
	}

	public void startPlayAnimation() {
		// Starts only when the animation is not already running, so repeated calls leave a running
		// animation alone.
		if (playAnimation != null && !playAnimation.isRunning()) {
			playAnimation.stop();
			playAnimation.start();
		}
	}

	public void stopPlayAnimation() {
		if (playAnimation != null && playAnimation.isRunning()) {
			playAnimation.stop();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_layout_blue, null);
		initViews(view);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Calls ensureLoaded only when the position changes; a scroll reporting position 0 many
		// times loads page 0 once, and a later position 1 loads page 1.
		if (currentPage != position) {
			currentPage = position;
			fragments.get(position).ensureLoaded();
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes it starts the player service with the STATUS action.
		Intent intent = new Intent(mainActivity, FMPlayerService.class);
		intent.setAction("fm.goodnight.service.player.STATUS");
		mainActivity.startService(intent);
	}

	@Override
	public void refreshData() {
	}
}
