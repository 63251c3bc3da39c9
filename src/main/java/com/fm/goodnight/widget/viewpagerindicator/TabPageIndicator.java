/*
 * setViewPager makes this view the pager's only page listener and builds the tabs once from the
 * adapter; later adapter changes do not rebuild them. Page selections restyle the tabs through
 * selectTab and scroll the chosen tab to the middle. Every pager event is passed on to the
 * listener given to setOnPageChangeListener.
 */
package com.fm.goodnight.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs for a ViewPager, one per page titled by getPageTitle, sharing the width. The
 * tab of the current page is selected (and bold); a tap on a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The pager is used right away, so it must not be null, and any listener it already had is
		// replaced.
		viewPager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// 12 dp in pixels, for example 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TabPageIndicator.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share, whatever the length of its
			// title.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// An adapter with no pages leaves the row empty, and selectTab then does nothing.
		selectTab(viewPager.getCurrentItem());
	}

	/** Receives the pager's page events. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
			if (i == position) {
				// Centers the tab: a tab at 400 px, 100 px wide, in a 300 px view scrolls to 400 -
				// 100 = 300.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The tabs do not follow a drag; they change only when a page is selected.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
