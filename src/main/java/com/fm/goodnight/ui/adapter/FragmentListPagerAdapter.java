/*
 * Serves a list of LazyFragment pages to a ViewPager through FragmentPagerAdapter, which keeps the
 * fragments it creates in the fragment manager instead of discarding them. A null list becomes an
 * empty one. The list is held as given, so later changes to it show after notifyDataSetChanged.
 */
package com.fm.goodnight.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of Fragments which is unable be saved recycled to save memory
 * usage.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	private List<LazyFragment> pages;

	public FragmentListPagerAdapter(FragmentManager fm,
			List<LazyFragment> pages) {
		super(fm);
		this.pages = (pages == null ? new ArrayList<LazyFragment>() : pages);
	}

	public LazyFragment getPage(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		return getPage(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager every page may have changed, so notifyDataSetChanged makes
		// it re-request all pages.
		return POSITION_NONE;
	}
}
