package com.fm.goodnight.ui.adapter;

import com.fm.goodnight.ui.fragment.LazyFragment;

/**
 * Page whose refreshData does nothing; it only keeps its pager adapter.
 */
class TripleTabDefaultThirdFragment extends LazyFragment {
    final DefaultTripleTabPagerAdapter pagerAdapter;

    TripleTabDefaultThirdFragment(DefaultTripleTabPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void refreshData() {

    }
}
