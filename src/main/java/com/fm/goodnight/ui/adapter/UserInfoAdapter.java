/*
 * Shows a ranked list of users. Each row gets the nickname, an optional rank in full-width
 * brackets, its 1-based position passed through ErrorCodeUtil.format, a heart count line and an
 * avatar from the shared image loader. The list can be replaced or appended to. The number shown
 * comes from the position, so the displayed ranking follows list order.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<UserInfo> users;

	
	public UserInfoAdapter(Context context) 
	{
		this(context, null);
	}

	public UserInfoAdapter(Context context, List<UserInfo> users) 
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderHolder.getImageLoader();
		
		// The list passed in is kept, not copied; a null becomes an empty list so addUsers always
		// has a list to append to.
		this.users = (users == null) ? new ArrayList<UserInfo>() : users;
	}
	
	public UserInfo getUser(int position)
	{
		return users.get(position);
	}
	
	public void setUsers(List<UserInfo> users)
	{
		this.users = (users == null) ? new ArrayList<UserInfo>() : users;
		notifyDataSetChanged();
	}
	
	public void addUsers(List<UserInfo> users)
	{
		// A null page is ignored with no refresh.
		if (users == null) return;
		
		this.users.addAll(users);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return this.users.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.getUser(position);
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
			convertView = inflater.inflate(R.layout.item_user_rank, null);
		}
		
		ImageView avatarView = ViewFinder.findView(convertView, R.id.avatar);
		TextView nameView = ViewFinder.findView(convertView, R.id.name);
		TextView goodView = ViewFinder.findView(convertView, R.id.good);
		TextView rankView = ViewFinder.findView(convertView, R.id.rank);
		TextView rankIndexView = ViewFinder.findView(convertView, R.id.rankIndex);
		
		UserInfo userInfo = this.getUser(position);
		// A null user leaves the recycled row showing what it held before.
		if (userInfo != null )
		{
			nameView.setText(userInfo.getNickname());
			// An empty rank clears the field; otherwise the rank text is wrapped in full-width
			// brackets.
			rankView.setText(StringUtils.isEmpty(userInfo.getRank())?"":"（"+userInfo.getRank()+"）");
			// Position 0 is shown as rank 1.
			rankIndexView.setText(ErrorCodeUtil.format(position+1));
			// For example, a value of 5 shows as "有5颗爱心".
			goodView.setText("有"+userInfo.getValue()+"颗爱心");
			
			// The request the avatar may still wait on for its previous row is dropped first.
			if (avatarView.getTag() != null) {
				((ImageLoader.ImageContainer) avatarView.getTag()).cancelRequest();
			}
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
			// The container is kept in the tag so the next bind of this view can cancel it.
			avatarView.setTag(imageLoader.get(userInfo.getAvatar(), listener));
		}
		
		return convertView;
	}
}
