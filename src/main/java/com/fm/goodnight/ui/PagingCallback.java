package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * View callback for paged lists, with a refresh hook and a load-more hook.
 */
public interface PagingCallback extends BaseView {
	public void onRefresh2();
	public void onLoadMore();
}
