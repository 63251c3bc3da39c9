/*
 * Forwards adapter change notifications to HorizontalListView by setting its data flags,
 * cancelling any fling and asking for a redraw and a new layout; only onInvalidated also calls
 * reset on the view, while only onChanged sets dataChanged.
 */
package com.fm.goodnight.widget;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver
{
	HorizontalDataObserver(HorizontalListView listView)
	{
		this.listView = listView;
	}

	private final HorizontalListView	listView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.DataSetObserver#onChanged()
	 */
	@Override
	public void onChanged()
	{
		listView.dataChanged = true;
		listView.dataValid = false;
		listView.resetFling();
		listView.invalidate();
		listView.requestLayout();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.DataSetObserver#onInvalidated()
	 */
	@Override
	public void onInvalidated()
	{
		listView.dataValid = false;
		listView.resetFling();
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
