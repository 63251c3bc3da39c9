package com.fm.goodnight.widget.xlistview;

/**
 * Load-more callback of XPullUpLoadListView. Implementers override either onLoadMore or loadMore
 * (both spellings are in use); the list calls onLoadMore.
 */
public interface XListViewListener2 {
	default void onLoadMore() {
		loadMore();
	}

	default void loadMore() {
	}
}
