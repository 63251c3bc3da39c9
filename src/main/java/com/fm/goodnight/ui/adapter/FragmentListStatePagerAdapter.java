/*
 * Serves a list of LazyFragment pages to a ViewPager through FragmentStatePagerAdapter, which can
 * remove off-screen fragments and keep only their saved state. A null list becomes an empty one.
 * The list is held as given rather than copied.
 */
package com.fm.goodnight.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of Fragments which is able to save and restore live fragment
 * objects on pager scrolling.
 */
public class FragmentListStatePagerAdapter extends FragmentStatePagerAdapter{
	private List<LazyFragment> pages;

	public FragmentListStatePagerAdapter(FragmentManager fm,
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
		// POSITION_NONE makes the pager re-request every page whenever notifyDataSetChanged is
		// called.
		return POSITION_NONE;
	}
}
