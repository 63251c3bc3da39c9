/*
 * Feeds a given page list to a state-saving ViewPager adapter with two fixed titles. Titles are
 * looked up by position, so a list of more than two pages throws when the pager asks for the third
 * title, and a null list yields no pages. getItemPosition is not overridden, so the default keeps
 * existing pages in place on notifyDataSetChanged.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的双Tab页面适配器
 */
public class TitledDualTabPagerAdapter extends FragmentStatePagerAdapter {
	private static final int[] titleResIds = new int[] {
			R.string.adapter_titled_title_first,
			R.string.adapter_titled_title_second };

	private List<LazyFragment> pages;

	private Context context;

	public TitledDualTabPagerAdapter(Context context,
			FragmentManager fragmentManager, List<LazyFragment> pages) {
		super(fragmentManager);
		this.pages = (pages == null ? new ArrayList<LazyFragment>() : pages);
		this.context = context;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getText(titleResIds[position]);
	}
}
