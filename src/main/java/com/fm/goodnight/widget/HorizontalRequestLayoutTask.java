/*
 * Runnable that only calls requestLayout on the list view, so a layout pass can be posted and run
 * later instead of being requested inline.
 */
package com.fm.goodnight.widget;

final class HorizontalRequestLayoutTask implements Runnable
{
	HorizontalRequestLayoutTask(HorizontalListView listView)
	{
		this.listView = listView;
	}

	private final HorizontalListView	listView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		listView.requestLayout();
	}
}
