/*
 * Adds an "empty list" placeholder to a ListView's layout. The placeholder shows a hint text, a
 * progress bar and a pull-to-refresh layout. The constructor puts the view into the list's
 * grandparent layout, registers it as the list's empty view and starts in the loading state. The
 * show* methods then change the hint text and the progress bar. hideAndRemove hides the view and
 * detaches it.
 */
package com.fm.goodnight.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fm.goodnight.R;

public class ListPlaceholder{

	private TextView hintView;
	private Context context;
	private ListView listView;
	private View emptyView;
	private ViewGroup.LayoutParams layoutParams;
	private SwipeRefreshLayout refreshLayout;
	private ProgressBar progressBar;
	private ViewGroup parentView;

	public ListPlaceholder(Context context, ListView listView, View emptyView) {
		this(context, listView, emptyView, null);
	}
	
	public ListPlaceholder(Context context, ListView listView, View emptyView, ViewGroup.LayoutParams layoutParams) {
		this.context = context;
		this.listView = listView;
		this.emptyView = emptyView;
		this.layoutParams = layoutParams;
		attachToList();
	}

	// 将空视图加入列表的上上级布局，并设为列表的空视图
	private void attachToList() {
		// The list must have a parent and a grandparent, and the grandparent must be a ViewGroup;
		// otherwise this line throws NullPointerException or ClassCastException.
		parentView = (ViewGroup) listView.getParent().getParent();
		if(this.layoutParams == null){
			parentView.addView(this.emptyView);
		}else{
			parentView.addView(this.emptyView, this.layoutParams);
		}
		// The three child views are optional in the empty layout; findViewById returns null for
		// any that are missing, which is why every method below checks for null first.
		hintView = (TextView) emptyView.findViewById(R.id.list_view_empty_hint);
		refreshLayout = (SwipeRefreshLayout) emptyView.findViewById(R.id.placeholder_swipe_refresh_layout);
		progressBar = (ProgressBar)emptyView.findViewById(R.id.placeholder_progress_bar);
		// From this call on, the ListView shows emptyView while its adapter is empty and hides it
		// once the adapter has items.
		listView.setEmptyView(emptyView);
		showLoading();
	}
	
	/**
	 * showLoading is the only method that makes hintView VISIBLE again, and it also shows the
	 * progress bar.
	 */
	public void showLoading() {
		if (hintView != null) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(context.getString(R.string.hint_list_loading));
		}
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		if(refreshLayout != null){
			refreshLayout.setOnRefreshListener(listener);
		}
	}
	
	/**
	 * Sets the given text and stops the progress bar, but leaves the hint's visibility as it was.
	 */
	public void showMessage(String message) {
		if (hintView != null) {
			hintView.setText(message);
		}
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	public void setRefreshing(boolean refreshing){
		if(refreshLayout != null){
			refreshLayout.setRefreshing(refreshing);
		}
	}
	
	public void showEmptyHint() {
		if (hintView != null) {
			hintView.setText(context.getString(R.string.hint_list_empty));
		}
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}

	public void showErrorHint() {
		if (hintView != null) {
			hintView.setText(context.getString(R.string.hint_list_error));
		}
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * After this call the placeholder is out of the layout, and no method here adds it back. A new
	 * ListPlaceholder must be made to attach one again.
	 */
	public void hideAndRemove() {
		if (hintView != null) {
			hintView.setVisibility(View.GONE);
		}
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
		if (parentView != null) {
			parentView.removeView(emptyView);
		}
	}
}
