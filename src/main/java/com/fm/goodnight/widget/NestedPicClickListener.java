/*
 * Click listener that NestedPicListView attaches to each item view. It keeps the item's container
 * and adapter position. If the list has an item listener, it reports the container, the position
 * and the adapter item to it.
 */
package com.fm.goodnight.widget;

import android.view.View;
import android.widget.LinearLayout;

class NestedPicClickListener implements View.OnClickListener
{
	NestedPicClickListener(NestedPicListView nestedPicListView, LinearLayout linearLayout, int position)
	{
		nestedList = nestedPicListView;
		layout = linearLayout;
		this.position = position;
	}

	final NestedPicListView		nestedList;
	final LinearLayout	layout;
	final int				position;

	@Override
	public void onClick(View v)
	{
		if (nestedList.onItemClickListener != null)
		{
			nestedList.onItemClickListener.onPicItemClick(nestedList, layout, position,
					nestedList.adapter.getItem(position));
		}
	}
}
