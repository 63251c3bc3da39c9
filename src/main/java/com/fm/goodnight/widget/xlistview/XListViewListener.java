/*
 * Callbacks XListView fires when a released pull passes its threshold and when the footer asks for
 * the next page.
 */
package com.fm.goodnight.widget.xlistview;

/**
 * Callbacks of XListView: pull-down refresh and load-more.
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
