package com.fm.goodnight.ui.adapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

/**
 * Page whose refreshData does nothing; it only keeps its pager adapter.
 */
class TripleTabThirdFragment extends LazyFragment {
    final DefaultTripleTabPagerAdapter pagerAdapter;

    TripleTabThirdFragment(DefaultTripleTabPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void refreshData() {

    }
}
