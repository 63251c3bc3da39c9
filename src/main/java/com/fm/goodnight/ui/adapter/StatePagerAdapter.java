/*
 * Serves a list of PreviewFragment pages supplied by the caller to a view pager through
 * FragmentStatePagerAdapter, returning the fragment stored at each index.
 */
package com.fm.goodnight.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fm.goodnight.ui.fragment.PreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class StatePagerAdapter extends FragmentStatePagerAdapter {
	private List<PreviewFragment> fragments;

	public StatePagerAdapter(FragmentManager fm, List<PreviewFragment> fgs) {
		super(fm);
		// Null becomes an empty list. A given list is kept, not copied, so edits to it appear
		// after notifyDataSetChanged.
		fragments = (fgs == null) ? new ArrayList<PreviewFragment>(0) : fgs;
	}

	public PreviewFragment getFragment(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	// Forces every page to be recreated on notifyDataSetChanged
	@Override  
    public int getItemPosition(Object object) {  
        return POSITION_NONE;
    }  
	@Override
	public Fragment getItem(int index) {
		return getFragment(index);
	}

}
