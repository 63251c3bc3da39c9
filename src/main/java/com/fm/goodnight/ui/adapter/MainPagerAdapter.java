/*
 * Feeds a fixed list of LazyFragment pages to a view pager, with page titles taken from string
 * resources. instantiateItem goes through showFragment, which lets the base class find or create
 * the fragment and then commits a show transaction. destroyItem commits a hide, so a page that has
 * been created stays attached to the FragmentManager.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private List<LazyFragment> fragments;
	private FragmentManager fragmentManager;
	private Context context;

	/**
	 * There is one title per position, so getPageTitle only works for positions 0 to 2; with more
	 * than three fragments it would index past this array.
	 */
	private static final int[] titleIds = { R.string.title_message,
			R.string.title_topic, R.string.title_setting, };

	public MainPagerAdapter(Context context, FragmentManager fm,
			List<LazyFragment> fragments) {
		super(fm);
		this.fragments = (fragments == null) ? new ArrayList<LazyFragment>()
				: fragments;
		this.context = context;
		this.fragmentManager = fm;
	}

	/**
	 * Called from getItem when the base class first creates a page. Each call replaces the
	 * fragment's arguments with its index as a string under "id", for example "1" for the second
	 * page.
	 */
	public LazyFragment getFragment(int index) {
		Logger.logWarning("sssssssssssss", "getItem");
		LazyFragment frag = this.fragments.get(index);
		Bundle args = new Bundle();
		args.putString("id", "" + index);
		frag.setArguments(args);
		return frag;
	}

	public LazyFragment showFragment(ViewGroup container, int index) {
		LazyFragment frag = (LazyFragment) super.instantiateItem(container,
				index);
		fragmentManager.beginTransaction().show(frag).commit();

		return frag;
	}

	// Pages are only hidden, never removed, so their state is kept
	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		LazyFragment f = this.fragments.get(index);
		fragmentManager.beginTransaction().hide(f).commit();
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int index) {
		return getFragment(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.context.getText(titleIds[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		return showFragment(container, index);
	}
}
