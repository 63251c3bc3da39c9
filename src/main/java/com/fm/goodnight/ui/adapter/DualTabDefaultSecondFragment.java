package com.fm.goodnight.ui.adapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

/**
 * Page whose refreshData does nothing; it only keeps its pager adapter.
 */
public class DualTabDefaultSecondFragment extends LazyFragment {
    final DefaultDualTabPagerAdapter pagerAdapter;

    /**
     * The system recreates the page through this one; the page has no pager adapter then.
     */
    public DualTabDefaultSecondFragment() {
        this(null);
    }

    DualTabDefaultSecondFragment(DefaultDualTabPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void refreshData() {

    }
}
