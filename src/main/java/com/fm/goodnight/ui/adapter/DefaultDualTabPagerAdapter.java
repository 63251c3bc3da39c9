/*
 * Supplies two tab pages and their titles to a ViewPager through a state-saving fragment adapter.
 * With no page list, the constructor builds one default pair of fragments, while setPages(null)
 * builds a different pair; both pairs get this adapter. Titles are resource ids indexed by page
 * position, so the title array needs at least as many entries as there are pages.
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

public class DefaultDualTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Replaced as a whole by setTitles. The default holds two ids, one per default page.
     */
    private int[] titleResIds = new int[]{
            R.string.adapter_default_title_first,
            R.string.adapter_default_title_second};

    private List<LazyFragment> pages;

    private Context context;

    public DefaultDualTabPagerAdapter(Context context, FragmentManager fm) {
        this(context, fm, null);
    }

    public DefaultDualTabPagerAdapter(Context context, FragmentManager fm, List<LazyFragment> pages) {
        super(fm);

        if (pages == null) {
            pages = new ArrayList<LazyFragment>();
            pages.add(new DualTabDefaultFirstFragment(this));
            pages.add(new DualTabDefaultSecondFragment(this));
        }
        this.pages = pages;
        this.context = context;
    }

    /** Other titles than the default (profile) ones, e.g. the home tab's. */
    public void setTitles(int... titleResIds) {
        // The array is kept as given. With fewer ids than pages, getPageTitle throws
        // ArrayIndexOutOfBoundsException for the extra positions.
        this.titleResIds = titleResIds;
    }

    public void setPages(List<LazyFragment> pages) {
        if (pages == null) {
            pages = new ArrayList<LazyFragment>();
            pages.add(new DualTabFirstFragment(this));
            pages.add(new DualTabSecondFragment(this));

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
        // Returning POSITION_NONE makes the pager drop and re-request every page on
        // notifyDataSetChanged, so a list swapped in by setPages is actually shown.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getText(titleResIds[position]);
    }

}
