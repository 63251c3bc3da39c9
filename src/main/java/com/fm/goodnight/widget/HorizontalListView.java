/*
 * Two positions drive the layout: scrollOffset, where touches and the Scroller want the row to be,
 * and currentX, where the children are now. Each onLayout takes dx = currentX - scrollOffset and
 * recycles the children that dx pushes off screen into per-type queues. It then fills the gaps
 * from the adapter on both sides, lays the children out from displayOffset, and sets currentX to
 * scrollOffset.
 */
package com.fm.goodnight.widget;

import java.util.ArrayList;
import java.util.LinkedList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * AdapterView that lays its items out in a row and scrolls them sideways, recycling the views
 * that leave the screen. Gestures go through HorizontalGestureListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	/**
	 * Scroll states set by the gestures.
	 */
	public interface OnScrollStateChangedListener
	{
		enum ScrollState
		{
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	ListAdapter										adapter;
	/**
	 * When set, the next onLayout drops every child and rebuilds from the adapter at the same
	 * scroll position.
	 */
	boolean											dataChanged;
	/**
	 * Set once a layout pass has matched the children to the adapter; while it is false,
	 * getChildIndex finds no child.
	 */
	boolean											dataValid;
	/**
	 * Set by handleDown when a touch lands on a running fling.
	 */
	boolean											clicksBlocked;
	// Adapter position of the first child.
	int												leftViewIndex;
	// Target scroll position; the next layout pass moves the children there.
	int												scrollOffset;
	View.OnClickListener							onClickListener;
	final GestureDetector							gestureDetector;

	private final Scroller							scroller;
	private final HorizontalDataObserver			dataObserver	= new HorizontalDataObserver(this);
	// Views that left the screen, one queue per adapter view type.
	private final ArrayList<LinkedList<View>>		recycled		= new ArrayList<LinkedList<View>>();
	/**
	 * Adapter position of the last child; -1 means there are no children.
	 */
	private int										rightViewIndex	= -1;
	// Scroll position the children are laid out at, and the left edge of the first child.
	private int										currentX;
	private int										displayOffset;
	/**
	 * Largest allowed scrollOffset; it stays unbounded until fillList adds the last adapter item
	 * and learns where the row ends.
	 */
	private int										maxX			= Integer.MAX_VALUE;
	/**
	 * Whether the parent has been asked not to intercept touches.
	 */
	private boolean									scrolling;
	private OnScrollStateChangedListener.ScrollState	scrollState		= OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter()
	{
		return ( adapter );
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		// The queues are rebuilt for each adapter because view types belong to one adapter, and
		// their count may differ.
		recycled.clear();
		if (adapter != null)
		{
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++)
			{
				recycled.add(new LinkedList<View>());
			}
		}
		// reset removes the old children without recycling them.
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return ( null );
	}

	@Override
	public void setSelection(int position)
	{
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		// AdapterView refuses a click listener; taps outside items reach it through the gestures.
		onClickListener = listener;
	}

	/**
	 * Drops all children and scrolls back to the start.
	 */
	void reset()
	{
		leftViewIndex = 0;
		rightViewIndex = -1;
		currentX = 0;
		scrollOffset = 0;
		displayOffset = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
	}

	void resetFling()
	{
		scroller.forceFinished(true);
	}

	boolean handleDown(MotionEvent e)
	{
		// A tap that stops a fling only stops it; it does not click an item.
		clicksBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		return ( true );
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The velocity is negated because a leftward swipe (negative velocityX) moves the row
		// forward. The fling is bounded by 0..maxX, which is effectively open on the right until
		// the end has been laid out.
		scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return ( true );
	}

	/**
	 * Index of the child under (x, y), or -1. Stale children (data changed, not yet laid out) map
	 * to nothing.
	 */
	int getChildIndex(int x, int y)
	{
		if (!dataValid)
		{
			return ( -1 );
		}
		android.graphics.Rect rect = new android.graphics.Rect();
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).getHitRect(rect);
			if (rect.contains(x, y))
			{
				return ( i );
			}
		}
		return ( -1 );
	}

	/**
	 * While the list is dragged, its parents must not take the touch stream.
	 */
	void setScrolling(boolean scrolling)
	{
		// The parent is told only when the state changes.
		if (this.scrolling != scrolling && getParent() != null)
		{
			getParent().requestDisallowInterceptTouchEvent(scrolling);
		}
		this.scrolling = scrolling;
	}

	void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state)
	{
		scrollState = state;
	}

	/**
	 * Moves the children by dx at once; the next layout fills in and clamps.
	 */
	void shiftScroll(int dx)
	{
		// Children move against dx and currentX takes dx, so currentX still names the shown
		// position, and the next layout moves only by what remains to reach scrollOffset.
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).offsetLeftAndRight(-dx);
		}
		displayOffset -= dx;
		currentX += dx;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			setScrolling(false);
			// A fling started by this gesture keeps the FLING state; onLayout sets IDLE when the
			// Scroller finishes.
			if (scroller.isFinished())
			{
				setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
		}
		return ( handled );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0)
		{
			// Without a fixed height the row is as high as its first item.
			View child = obtainView(0);
			measureItem(child);
			// The measured view goes back to the queue of item 0's type, so the first layout can
			// reuse it.
			recycle(0, child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
			{
				// Example: a 120 px item plus 10 px of padding top and bottom gives 140, which
				// AT_MOST 100 cuts to 100.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
		{
			return;
		}
		if (dataChanged)
		{
			// Rebuild every child from the new data, keeping the scroll position. The old views are
			// dropped, as their view types may not match the new positions.
			int oldX = currentX;
			reset();
			scrollOffset = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
		{
			// A running fling overrides any scroll position set by touch.
			scrollOffset = scroller.getCurrX();
		}
		// Reaching either edge also stops the fling, so it does not keep pushing against the
		// bound.
		if (scrollOffset < 0)
		{
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset > maxX)
		{
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// Example: children laid out at currentX 300, with scrollOffset now 350, give dx = -50, so
		// every child moves 50 px left.
		int dx = currentX - scrollOffset;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;
		dataValid = true;
		if (!scroller.isFinished() || scrollOffset > maxX)
		{
			// Keep flinging, or clamp a position the shrunk data no longer reaches.
			post(new HorizontalRequestLayoutTask(this));
		}
		else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING)
		{
			setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}

	private View obtainView(int position)
	{
		int type = adapter.getItemViewType(position);
		// The queue for the item's type supplies a convert view. When the queue is empty or the
		// type is out of range, null is passed and the adapter builds a new view.
		return ( adapter.getView(position, type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null, this) );
	}

	private void recycle(int position, View child)
	{
		// A position past the end of shrunk data, or a negative type such as the adapter's ignore
		// type, leaves the view to be dropped.
		int type = position < adapter.getCount() ? adapter.getItemViewType(position) : -1;
		if (type >= 0 && type < recycled.size())
		{
			recycled.get(type).offer(child);
		}
	}

	private void measureItem(View child)
	{
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// Fixed sizes in the params are measured exactly; anything else, including MATCH_PARENT,
		// is measured unconstrained so the item reports its natural size.
		int height = params != null && params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(width, height);
	}

	private void addItem(View child, int viewPos)
	{
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
		{
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// viewPos -1 appends and 0 prepends; adding in layout avoids requesting another layout
		// pass from inside onLayout.
		addViewInLayout(child, viewPos, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Width is exact for a fixed width and unconstrained otherwise. Height is the content
		// height, exact for MATCH_PARENT and an upper bound otherwise.
		child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height,
				params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
	}

	private void fillList(int dx)
	{
		// With no children, the row starts at displayOffset from the left padding.
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : getPaddingLeft() + displayOffset;
		// Right side: append items until the row reaches the right edge.
		while (edge + dx < getWidth() && rightViewIndex + 1 < adapter.getCount())
		{
			View child = obtainView(rightViewIndex + 1);
			addItem(child, -1);
			edge += child.getMeasuredWidth();
			rightViewIndex++;
			if (rightViewIndex == adapter.getCount() - 1)
			{
				// The end is known now: never scroll past the last item's right edge.
				maxX = Math.max(0, currentX + edge - getWidth() + getPaddingRight());
			}
		}
		if (rightViewIndex == -1)
		{
			// With nothing placed on the right, the row cannot scroll at all.
			maxX = 0;
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft() + displayOffset;
		// Left side: prepend items while there is room before the first child.
		while (edge + dx > getPaddingLeft() && leftViewIndex > 0)
		{
			View child = obtainView(leftViewIndex - 1);
			addItem(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			// displayOffset moves left by each prepended width, so positionItems still starts from
			// the first child's left edge.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx)
	{
		View child = getChildAt(0);
		// Left side: children whose right edge ends at or before x = 0 after the shift are
		// recycled, and displayOffset moves past each one.
		while (child != null && child.getRight() + dx <= 0)
		{
			displayOffset += child.getMeasuredWidth();
			recycle(leftViewIndex, child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Right side: children that start at or past the view's width after the shift are
		// recycled.
		while (child != null && child.getLeft() + dx >= getWidth())
		{
			recycle(rightViewIndex, child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx)
	{
		if (getChildCount() > 0)
		{
			// dx is applied to displayOffset here, once, after filling; the children are then
			// placed edge to edge from it.
			displayOffset += dx;
			int left = getPaddingLeft() + displayOffset;
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				// Every child is placed at the top padding, whatever its height.
				child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
				left += width;
			}
		}
	}
}
