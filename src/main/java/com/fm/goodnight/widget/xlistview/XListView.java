/*
 * Adds a pull-down refresh header on top of the load-more list. While the list is at its top, each
 * finger move changes the header's height by the distance moved divided by 1.8. On release, the
 * header either snaps to refreshHeight and calls onRefresh, or collapses to zero. While refreshing
 * is set, pulls are ignored until stopRefresh, stopLoading or setPullRefreshEnable(false) resets
 * it. Load-more requests go to the same listener.
 */
package com.fm.goodnight.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * List with a pull-down refresh header (always list position 0, zero high while idle) and a
 * "load more" footer, which stays hidden until setPullLoadEnable(true).
 */
public class XListView extends LoadMoreListView {
	private final TextView headerView;
	private final int refreshHeight;
	private XListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean refreshing;
	/**
	 * -1 means no gesture is in progress; it is set on down and cleared on up or cancel, so a move
	 * without a down gives a delta of 0.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 60 dp in pixels: the header height a release must reach to start a refresh.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		// A height of 0 keeps the header in place at position 0 but invisible while idle.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	/** Ends a refresh started by pulling the header down. */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	@Override
	public void stopLoading() {
		stopRefresh();
		super.stopLoading();
	}

	@Override
	void notifyLoadMore() {
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a move of 90 px downward adds 50 px to the header (90 / 1.8); an upward
			// move gives a negative delta that shrinks it, and setHeaderHeight clamps the result
			// at 0.
			float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerView.getLayoutParams().height;
			// A new pull can start only with a downward move; once the header is open (height
			// above 0), upward moves can also push it back.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) (deltaY / 1.8f));
				// Pinning the selection to 0 keeps the growing header at the top, and returning
				// true keeps the move from scrolling the list.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && headerView.getLayoutParams().height > 0) {
				// With a density of 1, refreshHeight is 60: a release at 75 px starts a refresh
				// and settles at 60, while a release at 40 px collapses to 0.
				if (headerView.getLayoutParams().height >= refreshHeight) {
					// The flag is set before resizing, so setHeaderHeight shows the refreshing
					// label.
					refreshing = true;
					setHeaderHeight(refreshHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Down, up, cancel and unconsumed moves still reach ListView, so clicks, flings and normal
		// scrolling keep working.
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		height = Math.max(0, height);
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
		params.height = height;
		headerView.setLayoutParams(params);
		// The refreshing label wins; otherwise the label depends on whether the current height has
		// reached the threshold.
		headerView.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新" : "下拉刷新");
	}
}
