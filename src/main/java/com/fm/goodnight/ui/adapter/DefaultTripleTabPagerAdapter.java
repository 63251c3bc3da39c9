/*
 * Supplies three tab pages and fixed titles to a ViewPager through a state-saving fragment
 * adapter. With no page list, the constructor builds three default fragments, while setPages(null)
 * builds three fragments of other classes; each fragment is given this adapter. Titles are looked
 * up by position in a fixed three-entry array.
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

public class DefaultTripleTabPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Fixed at three ids; a page list longer than three makes getPageTitle throw for position 3
	 * and above.
	 */
	private static final int[] titleResIds = new int[] {
			R.string.adapter_default_title_first,
			R.string.adapter_default_title_second,
			R.string.adapter_default_title_third };

	private List<LazyFragment> pages;

	private Context context;

	public DefaultTripleTabPagerAdapter(Context context, FragmentManager fm) {
		this(context, fm, null);
	}

	public DefaultTripleTabPagerAdapter(Context context, FragmentManager fm,
			List<LazyFragment> pages) {
		super(fm);

		if (pages == null) {
			pages = new ArrayList<LazyFragment>();
			pages.add(new TripleTabDefaultFirstFragment(this));
			pages.add(new TripleTabDefaultSecondFragment(this));
			pages.add(new TripleTabDefaultThirdFragment(this));
		}
		this.pages = pages;
		this.context = context;
	}

	public void setPages(List<LazyFragment> pages) {
		if (pages == null) {
			pages = new ArrayList<LazyFragment>();
			pages.add(new TripleTabFirstFragment(this));
			pages.add(new TripleTabSecondFragment(this));
			pages.add(new TripleTabThirdFragment(this));
		}
		this.pages = pages;
		this.notifyDataSetChanged();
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
	public int getItemPosition(Object object) {
		// POSITION_NONE forces every page to be re-requested on notifyDataSetChanged, which is
		// what lets setPages take effect.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getText(titleResIds[position]);
	}

}
