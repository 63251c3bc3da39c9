/*
 * Holds a SlidingTabStrip as its only child and builds one tab per pager page in populateTabStrip.
 * setViewPager installs PageListener on the pager and, when an adapter is present, a data observer
 * that rebuilds the tabs. PageListener then moves the strip's indicator, scrolls the row and
 * updates the selected flags before passing each event on. The tab options are only read when the
 * tabs are built, so they must be set before setViewPager.
 */
package com.fm.goodnight.widget.slidetablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs for a ViewPager, one per page titled by getPageTitle, with an indicator
 * that follows the pager. A tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	private final SlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private boolean distributeEvenly;
	/**
	 * 0 means no custom layout; the tabs are then plain TextViews from createDefaultTabView.
	 */
	private int tabViewLayoutId;
	private int tabViewTextViewId;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Filling the viewport stretches the strip to the full width when the tabs are narrower,
		// which the equal weights need.
		setFillViewport(true);
		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** Makes every tab the same width, sharing the whole row. */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/** Builds each tab from a layout, with its title in the given TextView. */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	public void setCustomTabColorizer(SlideTabColorProvider colorProvider) {
		tabStrip.colorProvider = colorProvider;
		tabStrip.invalidate();
	}

	/** Receives the pager's page events after the tabs have followed them. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (viewPager != null) {
			// This replaces any page listener already on the pager, so other listeners have to be
			// given to setOnPageChangeListener here to keep getting events.
			viewPager.setOnPageChangeListener(new PageListener());
			if (viewPager.getAdapter() != null) {
				// Rebuilds the tabs when the adapter's pages change.
				viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						populateTabStrip();
					}
				});
			}
		}
		populateTabStrip();
	}

	private void populateTabStrip() {
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView;
			TextView titleView = null;
			if (tabViewLayoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
				// With a custom layout but no matching TextView id, titleView is null and the tab
				// shows no title.
				titleView = (TextView) tabView.findViewById(tabViewTextViewId);
			} else {
				tabView = titleView = createDefaultTabView();
			}
			if (titleView != null) {
				titleView.setText(adapter.getPageTitle(i));
			}
			if (distributeEvenly) {
				// The cast relies on a LinearLayout parent: a view inflated into tabStrip gets
				// LinearLayout params, while the default TextView has none and gets new ones.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
				if (params == null) {
					params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				}
				// Width 0 with weight 1 splits the row equally: four tabs in a 1080 px strip get
				// 270 px each.
				params.width = 0;
				params.weight = 1;
				tabView.setLayoutParams(params);
			}
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabView.setSelected(i == viewPager.getCurrentItem());
			tabStrip.addView(tabView);
		}
		// Puts the indicator under the current page without waiting for a scroll event.
		tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
	}

	private TextView createDefaultTabView() {
		TextView textView = new TextView(getContext());
		// 16 dp converted to pixels, for example 32 px at density 2.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	// Keeps the selected tab, shifted by the scroll offset, in view.
	private void scrollToTab(int position, float positionOffset) {
		if (position < 0 || position >= tabStrip.getChildCount()) {
			return;
		}
		View tab = tabStrip.getChildAt(position);
		int targetX = tab.getLeft() + (int) (positionOffset * tab.getWidth());
		if (position > 0 || positionOffset > 0) {
			// Except for the first tab at rest, the target is pulled back a quarter of the row so
			// the tab sits in from the left edge. For example, a tab at 300 px, 200 px wide, at
			// offset 0.5 in an 800 px row gives 300 + 100 - 200 = 200.
			targetX -= getWidth() / 4;
		}
		scrollTo(targetX, 0);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		/**
		 * The last state the pager reported, so onPageSelected can tell a jump from a drag or a
		 * settle.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tabStrip.onViewPagerPageChanged(position, positionOffset);
			scrollToTab(position, positionOffset);
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// While the pager is dragging or settling, onPageScrolled already drives the indicator
			// and the scroll.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				// A jump without scrolling (e.g. setCurrentItem without smooth scroll).
				tabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0f);
			}
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				// The selected flags are updated in every state, so each tab's selected state
				// always matches the current page.
				tabStrip.getChildAt(i).setSelected(i == position);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}
}
