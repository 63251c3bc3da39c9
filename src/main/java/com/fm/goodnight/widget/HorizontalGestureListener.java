/*
 * Turns GestureDetector callbacks into actions on HorizontalListView, reading and writing its
 * package-level fields directly. Down and fling are handed to the view's own handlers. Scroll
 * moves the offset and requests layout. Single tap and long press map the touch point to a child
 * and then to an adapter position. Every handler except onDown and onFling first cancels a running
 * fling.
 */
package com.fm.goodnight.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private final HorizontalListView	listView;

	HorizontalGestureListener(HorizontalListView listView)
	{
		this.listView = listView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view
	 * .MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return ( listView.handleDown(e) );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view
	 * .MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return ( listView.handleFling(e1, e2, velocityX, velocityY) );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android
	 * .view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
		listView.resetFling();
		AdapterView.OnItemLongClickListener listener;
		
		// A negative index is treated as no child under the point, and clicksBlocked also
		// suppresses the listener.
		final int childIndex = listView.getChildIndex((int) e.getX(), (int) e.getY());
		
		if (childIndex >= 0 && !listView.clicksBlocked)
		{
			final View itemView = listView.getChildAt(childIndex);
			listener = listView.getOnItemLongClickListener();
			if (listener != null)
			{
				// Children cover only the visible items, so the child index is offset by
				// leftViewIndex; e.g. child 2 with leftViewIndex 5 is adapter position 7.
				final int position = listView.leftViewIndex + childIndex;
				if (listener.onItemLongClick(listView, itemView, position, listView.adapter.getItemId(position)))
				{
					// Haptic feedback is given only when the listener returns true for the long
					// press.
					listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.
	 * view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		listView.setScrolling(true);
		listView.setCurrentScrollState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		listView.resetFling();
		// distanceX is the previous X minus the current X, so a leftward drag increases
		// scrollOffset; the offset truncates while shiftScroll rounds, e.g. 2.6 adds 2 here but
		// shifts by 3.
		listView.scrollOffset += (int) distanceX;
		listView.shiftScroll(Math.round(distanceX));
		listView.requestLayout();
		return ( true );
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		listView.resetFling();
		AdapterView.OnItemClickListener listener;

		listener = listView.getOnItemClickListener();

		final int childIndex = listView.getChildIndex((int) e.getX(), (int) e.getY());

		if (childIndex >= 0 && !listView.clicksBlocked)
		{
			final View itemView = listView.getChildAt(childIndex);
			final int position = listView.leftViewIndex + childIndex;
			if (listener != null)
			{
				listener.onItemClick(listView, itemView, position, listView.adapter.getItemId(position));
				return ( true );
			}
		}

		// Reached when the tap hit no child, clicks are blocked, or no item listener is set; the
		// view-level click listener then runs unless clicks are blocked, and false is still
		// returned.
		if (listView.onClickListener != null)
		{
			if (!listView.clicksBlocked)
			{
				listView.onClickListener.onClick(listView);
			}
		}
		return ( false );
	}
}
