/*
 * Passes every MotionEvent on the view to the list view's gestureDetector and returns whether the
 * detector handled it, so gestureDetector must be set before events arrive.
 */
package com.fm.goodnight.widget;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalTouchListener implements View.OnTouchListener
{
	HorizontalTouchListener(HorizontalListView listView)
	{
		this.listView = listView;
	}

	private final HorizontalListView listView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return ( listView.gestureDetector.onTouchEvent(event) );
	}
}
