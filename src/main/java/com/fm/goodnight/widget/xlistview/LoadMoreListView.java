/*
 * Adds a clickable footer to a ListView and turns it into a request for the next page, either on a
 * click or when a scroll comes to rest with the footer in view. Both triggers go through
 * startLoadMore, which refuses while load-more is disabled or a request is already running. A
 * request stays running until stopLoadMore, stopLoading or setPullLoadEnable clears the flag.
 * Subclasses supply notifyLoadMore to pass each request to their own listener. The constructor
 * leaves load-more disabled and registers the view as its own scroll listener.
 */
package com.fm.goodnight.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a "load more" footer. The footer asks for the next page when it is clicked or
 * when a scroll stops with it in view; it is hidden while load-more is disabled.
 */
abstract class LoadMoreListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private final TextView footerText;
	private boolean pullLoadEnable;
	private boolean loadingMore;

	LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		// 12 dp converted to pixels, so on a density of 2.0 the label gets 24 px above and below.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setGravity(Gravity.CENTER);
		footerText.setOnClickListener(this);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer is added as not selectable, so it never counts as a list item click; only the
		// label's own click listener reacts.
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		// The view listens to its own scroll state; ListView keeps a single scroll listener, so
		// setting another one replaces this and stops the scroll trigger.
		super.setOnScrollListener(this);
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Enabling or disabling always clears a running request, so turning load-more off at the
		// last page also ends the loading label.
		loadingMore = false;
		footerText.setText("查看更多");
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Ends a load-more started by the footer. */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerText.setText("查看更多");
		}
	}

	/** Ends whatever loading the list started. */
	public void stopLoading() {
		stopLoadMore();
	}

	abstract void notifyLoadMore();

	private void startLoadMore() {
		// This guard drops duplicates: a click or a second idle scroll while a page is loading
		// does nothing.
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footerText.setText("正在加载...");
		notifyLoadMore();
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes header and footer views, so count minus one is the footer's position;
		// the request fires only when a scroll stops with the footer itself visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
