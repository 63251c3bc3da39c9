/*
 * The one callback through which XPullUpLoadListView hands each load-more request to its owner.
 */
package com.fm.goodnight.widget.xlistview;

/**
 * Load-more callback of XPullUpLoadListView: called when the list is scrolled to its footer or
 * the footer is clicked.
 */
public interface XPullUpLoadListViewListener {
	void onLoadMore();
}
