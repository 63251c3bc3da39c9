/*
 * Vertical LinearLayout that builds its children straight from a BaseAdapter without recycling
 * them, putting each item view with a spacer strip into its own container. setAdapter clears all
 * children and re-adds the footer when hasFooter is set. populateItems then appends containers for
 * adapter positions not yet shown. Clicks on item views go through NestedPicClickListener to
 * onItemClickListener.
 */
package com.fm.goodnight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fm.goodnight.R;
import com.fm.goodnight.util.DeviceUtil;

public class NestedPicListView extends android.widget.LinearLayout
{
	private View footerView;
	boolean hasFooter = false;
	OnPicItemClickListener onItemClickListener;
	BaseAdapter adapter; 

	public NestedPicListView(Context context)
	{
		super(context);
		init(null);
	}

	public NestedPicListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}
	
	public void populateItems() {
		int startIndex = 0;
		
		int childCount = getChildCount();
		// The child count includes the footer when there is one, so the first missing position is
		// one less; e.g. 3 items plus a footer give 4 children and a start at 3.
		if (hasFooter) {
			startIndex = childCount - 1;
		} else {
			startIndex = childCount;
		}
		
		LayoutParams layoutParams = new LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Calling again after the adapter grows adds only the new positions; views are requested
		// without a convertView or parent.
		for (int i = startIndex; i < adapter.getCount();i++) {
			
			LinearLayout container = new LinearLayout(getContext());
			container.setLayoutParams(layoutParams);
			container.setOrientation(LinearLayout.VERTICAL);
			
			View child = adapter.getView(i, null, null);
			child.setOnClickListener(new NestedPicClickListener(this, container, i));
			
			// Each item is followed by an 18 dp strip coloured bg_normal as a separator.
			LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(18.0F));
			ImageView divide = new ImageView(getContext());
			divide.setBackgroundColor(getResources().getColor(R.color.bg_normal));
			divide.setLayoutParams(lps);
			
			container.addView(child);
			container.addView(divide);
			
			// Inserting at index i puts items ahead of the footer, which stays the last child.
			addView(container, i);
		}
	}

	public void init(AttributeSet attributes)
	{
		setOrientation(VERTICAL);
	}

	public BaseAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter)
	{
		this.adapter = adapter;
		// Clearing first keeps the index-based count in populateItems in step with the new
		// adapter.
		this.removeAllViews();
		if (hasFooter) {
			addView(footerView);
		}
		populateItems();
	}
	
	public void setFooterViewListener(View.OnClickListener footerviewLisenter) {
		footerView.setOnClickListener(footerviewLisenter);
	}
	
	public void setOnItemClickListener(OnPicItemClickListener listener) {
		this.onItemClickListener = listener;
	}
}
