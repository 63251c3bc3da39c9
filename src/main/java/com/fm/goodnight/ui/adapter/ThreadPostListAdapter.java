/*
 * Lists thread posts as rows with title, author, update time and reply count, keeping its own list
 * instead of extending ThreadPostBaseAdapter. Posts can be replaced, appended or removed one at a
 * time, and each change refreshes the list. A private post shows a fixed note in place of the
 * author and a bare number for its count. A public post shows the cover only when it has pictures.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.RequestHelper;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class ThreadPostListAdapter extends BaseAdapter 
{
	private Context context;
	private LayoutInflater inflater;
	private RequestQueue requestQueue;
	private List<ThreadPost> threadPosts;

	
	public ThreadPostListAdapter(Context context) 
	{
		this(context, null);
	}

	public ThreadPostListAdapter(Context context, List<ThreadPost> threadPosts) 
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The app's one queue, not a new one with its own threads for every list.
		requestQueue = RequestHelper.getQueue();
		
		// The list passed in is kept, not copied; a null becomes an empty list.
		this.threadPosts = (threadPosts == null) ? new ArrayList<ThreadPost>() : threadPosts;
	}
	
	public ThreadPost getThreadPost(int position)
	{
		return threadPosts.get(position);
	}
	
	/**
	 * 删除指定帖子
	 * @param threadPost
	 */
	public void removePost(ThreadPost threadPost) {
		// List.remove matches by equals. A post not found leaves the list unchanged, but the view
		// is still refreshed.
		this.threadPosts.remove(threadPost);
		notifyDataSetChanged();
		return;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_list_post_list, null);
		}
		
		TextView titleView = ViewFinder.findView(convertView, R.id.postTitle);
		TextView contentView = ViewFinder.findView(convertView, R.id.name);
		TextView timeView = ViewFinder.findView(convertView, R.id.post_time);
		TextView countView = ViewFinder.findView(convertView, R.id.re_count);
		ImageView cover = ViewFinder.findView(convertView, R.id.cover);
		ThreadPost threadPost = this.getThreadPost(position);
		// A null post leaves the recycled row showing what it held before.
		if (threadPost != null) {
			timeView.setText(ErrorCodeUtil.formatTime(threadPost.getUpdateAt()));
			// Public posts keep this text; for a private post it is replaced below by the count
			// alone, for example 4 instead of "4个回答".
			countView.setText(threadPost.getCountAt() + "个回答");
			
			if (threadPost.isPrivate())
			{
				// The cover's image is never set in this adapter; only its visibility changes.
				cover.setVisibility(View.INVISIBLE);
				
				titleView.setText(threadPost.getTitle());
				contentView.setText("放心，这条记录仅自己可见。");
				countView.setText(threadPost.getCountAt()+"");
			}
			else
			{	
				titleView.setText(threadPost.getTitle());
				contentView.setText(threadPost.getCreateByName());
				
				// A null picture list and an empty one both hide the cover.
				if (threadPost.getPics() != null && threadPost.getPics().size() > 0)
				{
					cover.setVisibility(View.VISIBLE);
				}
				else
				{
					cover.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		return convertView;
	}
}
