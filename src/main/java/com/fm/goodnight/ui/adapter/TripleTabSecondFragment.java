package com.fm.goodnight.ui.adapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

/**
 * Page whose refreshData does nothing; it only keeps its pager adapter.
 */
class TripleTabSecondFragment extends LazyFragment {
    final DefaultTripleTabPagerAdapter pagerAdapter;

    TripleTabSecondFragment(DefaultTripleTabPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void refreshData() {

    }
}
