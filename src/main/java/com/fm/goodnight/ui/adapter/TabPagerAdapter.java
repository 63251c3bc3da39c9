/*
 * Pages through a fixed list of LazyFragment instances supplied by the caller, and titles them
 * from a two-entry resource table. Pages are never removed: instantiateItem shows the fragment
 * that the pager framework returns, and destroyItem only hides it through the same
 * FragmentManager, so a fragment keeps its state between visits.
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

public class TabPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private FragmentManager fragmentManager;
	private List<LazyFragment> fragments;
	/**
	 * Only positions 0 and 1 have titles, so getPageTitle needs the fragment list to have at most
	 * two entries.
	 */
	private static final int[] titleIds = new int[] { R.string.community_friends, R.string.community_near2, };

	public TabPagerAdapter(Context context,FragmentManager fm, List<LazyFragment> fragments) {
		super(fm);
		if(fragments == null){
			fragments = new ArrayList<LazyFragment>();
		}
		this.fragments = fragments;
		this.context = context;
		this.fragmentManager = fm;
	}
	
	public LazyFragment getFragment(int position){
		Logger.logWarning("sssssssssssss", "getItem");
		LazyFragment fragment = fragments.get(position);
		Bundle arg = new Bundle();
		// Each fragment receives its page index as a string argument under "id", for example "1"
		// for the second page.
		arg.putString("id", "" + position);
		fragment.setArguments(arg);
		return fragment;
	}
	
	public LazyFragment instantiateFragment(ViewGroup container, int position){
		LazyFragment fragment = (LazyFragment) super.instantiateItem(container, position);
		// The fragment is shown again here because destroyItem hid it, not removed it.
		fragmentManager.beginTransaction().show(fragment).commit();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LazyFragment fragment = fragments.get(position);
		// Hiding instead of calling super keeps the fragment attached, so it does not need to be
		// recreated when its page returns.
		fragmentManager.beginTransaction().hide(fragment).commit();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getText(titleIds[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateFragment(container, position);
	}

}
