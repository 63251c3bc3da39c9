/*
 * Binds a list of MediaModel items to rows of media_list_item. Each row's check mark mirrors the
 * item's status flag, and its thumbnail is fetched by an ImageLoadTask on MediaAsync's thread
 * pool. Count, items and binding all read straight from the list given at construction. Direct
 * changes to that list show in the view only after notifyDataSetChanged.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ImageLoadTask;
import com.fm.goodnight.common.MediaAsync;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.util.DeviceUtil;

import java.util.List;

/**
 * Adapter over media items that shows a thumbnail and a check mark per row. It keeps the list
 * passed in, not a copy, so changes made through ArrayAdapter show here too.
 */
public class MediaChooserAdapter extends ArrayAdapter {
	private List<MediaModel> mediaList;
	LayoutInflater inflater;
	private Context context;
	private boolean selectable;
	private int thumbSize;
	
	/**
	 * Indexes the shared list, and getItem goes through it too; a position outside 0 to getCount()
	 * - 1 throws IndexOutOfBoundsException.
	 */
	public MediaModel getMedia(int  position){
		return mediaList.get(position);
	}
	
	public MediaChooserAdapter(Context ctx, int resId, List<MediaModel> list, boolean selectable) {
		super(ctx, resId, list);
		mediaList = list;
		this.context = ctx;
		this.selectable = selectable;
		
		inflater = LayoutInflater.from(context);
		// Full screen width; getView asks for half of it per thumbnail.
		thumbSize = DeviceUtil.getScreenWidth(ctx);
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return getMedia(position);
	}

	/**
	 * The id is the position itself, so a row's id changes when items ahead of it are inserted or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v =null;
		// Only a missing view is inflated; a recycled one is rebound in place, which is why every
		// widget below is set again.
		if (convertView == null) {
			v = inflater.inflate(R.layout.media_list_item, parent, false);
		}else{
			v=convertView;
		}
	 
		ImageView contentThumb = ViewFinder.findView(v, R.id.content_thumb);
		CheckedTextView cTextView=ViewFinder.findView(v, R.id.multi_selector_checkbox);
		// Recycled rows keep the old check state, so it is set again on every bind.
		cTextView.setChecked(mediaList.get(position).status);
		// A new load task starts on every bind, recycled views included, sized to half the screen
		// width (540 px on a 1080 px screen).
		new ImageLoadTask(context, contentThumb, thumbSize / 2).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, new String[]{mediaList.get(position).url});

	 
		
		return v;
	} 
	 
	

}
