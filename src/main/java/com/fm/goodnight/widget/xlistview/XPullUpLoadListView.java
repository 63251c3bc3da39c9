/*
 * A list that only pages: it keeps the footer and both triggers from LoadMoreListView, adds no
 * refresh header, and passes each request to its own one-method listener. Unlike XListView, it
 * enables the footer when it is built.
 */
package com.fm.goodnight.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List that pages by pull-up only: a "load more" footer and no refresh header (refresh comes
 * from the surrounding SwipeRefreshLayout).
 */
public class XPullUpLoadListView extends LoadMoreListView {
	private XPullUpLoadListViewListener listener;

	public XPullUpLoadListView(Context context) {
		this(context, null);
	}

	public XPullUpLoadListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XPullUpLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Load-more starts enabled here; the pages' handlers turn it off at the last page.
		setPullLoadEnable(true);
	}

	public void setXListViewListener(XPullUpLoadListViewListener listener) {
		this.listener = listener;
	}

	@Override
	void notifyLoadMore() {
		// With no listener the request is dropped, but startLoadMore has already set the loading
		// flag, so the footer keeps showing the loading label until stopLoadMore or
		// setPullLoadEnable is called.
		if (listener != null) {
			listener.onLoadMore();
		}
	}
}
