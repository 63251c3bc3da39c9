/*
 * Shared base for thread post lists. It keeps the post list, an inflater and the shared image
 * loader, answers count, item and id from that list, and leaves getView to subclasses.
 * setThreadPosts replaces the list and addThreadPosts appends a page, and both refresh the list
 * view.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadPostBaseAdapter extends BaseAdapter 
{
	protected Context context;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected List<ThreadPost> threadPosts;
	
	public ThreadPostBaseAdapter(Context context) 
	{
		this(context, null);
	}

	public ThreadPostBaseAdapter(Context context, List<ThreadPost> threadPosts) 
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderHolder.getImageLoader();
		
		// The list passed in is kept, not copied; a null becomes an empty list so addThreadPosts
		// always has a list to append to.
		this.threadPosts = (threadPosts == null) ? new ArrayList<ThreadPost>() : threadPosts;
	}
	
	public ThreadPost getThreadPost(int position)
	{
		return threadPosts.get(position);
	}
	
	public void setThreadPosts(List<ThreadPost> threadPosts)
	{
		this.threadPosts = (threadPosts == null) ? new ArrayList<ThreadPost>() : threadPosts;
		notifyDataSetChanged();
	}
	
	public void addThreadPosts(List<ThreadPost> threadPosts)
	{
		// A null page is ignored with no refresh.
		if (threadPosts == null) return;
		
		this.threadPosts.addAll(threadPosts);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return this.threadPosts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.getThreadPost(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift whenever the list is replaced.
		return position;
	}
}
