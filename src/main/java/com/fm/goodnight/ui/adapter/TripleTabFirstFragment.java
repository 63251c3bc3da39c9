package com.fm.goodnight.ui.adapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

/**
 * Page whose refreshData does nothing; it only keeps its pager adapter.
 */
public class TripleTabFirstFragment extends LazyFragment {
    final DefaultTripleTabPagerAdapter pagerAdapter;

    /**
     * The system recreates the page through this one; the page has no pager adapter then.
     */
    public TripleTabFirstFragment() {
        this(null);
    }

    TripleTabFirstFragment(DefaultTripleTabPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void refreshData() {

    }
}
