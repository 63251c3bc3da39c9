/*
 * Lists InviteActivity's search results. setUsers swaps in a list and redraws, and getView binds
 * each row's nickname, avatar and invite button. The button's enabled state is recomputed from
 * InviteHelper on every bind, and its clicks go to an InviteUserClickListener built for that row's
 * user. Avatars load through the shared Volley ImageLoader, with the pending request kept in the
 * image view's tag.
 */
package com.fm.goodnight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.activity.InviteActivity;
import com.fm.goodnight.util.InviteHelper;
import com.fm.goodnight.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users, each with an invite button whose state comes from InviteHelper.
 */
public class InviteUserAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<UserInfo> users;
	/**
	 * Package-private so InviteUserClickListener can reach the activity's login check.
	 */
	InviteActivity activity;

	public InviteUserAdapter(InviteActivity activity){
		// Delegates with null, which the main constructor turns into an empty list, so users is
		// never null.
		this(activity,  null);
	}
	public InviteUserAdapter(InviteActivity activity, List<UserInfo> users){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoaderHolder.getImageLoader();
		if(users == null){
			users = new ArrayList<UserInfo>();
		}
		// The list is kept by reference, not copied.
		this.users = users;
	}
	
	public UserInfo getUser(int index){
		return users.get(index);
	}
	
	public void setUsers(List<UserInfo> users){
		// InviteSearchCallback passes null after a failed search, and this turns it into an empty
		// list.
		if(users == null){
			users = new ArrayList<UserInfo>();
		}
		this.users = users;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return users.size();
	}
	
	public Object getItem(int position) {
		return getUser(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if(view == null){
			// Recycled rows are reused as they are, so the button state, listener and image
			// request are reset below for the new user.
			view = inflater.inflate(R.layout.invite_item_layout, null);
		}
		CircleImageView iconImage = (CircleImageView) ViewFinder.findView(view, R.id.invite_icon);
		TextView nicknameText = (TextView) ViewFinder.findView(view, R.id.invite_name);
		Button inviteButton = (Button) ViewFinder.findView(view, R.id.invite_btn);
		// Disabled first so a recycled row never keeps the previous user's enabled state, and a
		// null user leaves it disabled.
		inviteButton.setEnabled(false);
		final UserInfo user = getUser(index);
		if(user != null){
			nicknameText.setText(user.getNickname());
			
			// The lookup runs on every bind, so the button follows InviteHelper's state each time
			// the row is redrawn.
			boolean isInvited = InviteHelper.isInvited(user.getId());
			// Enabled only while InviteHelper has no invite recorded for this user id.
			inviteButton.setEnabled(!isInvited);
			
			// A fresh listener on each bind ties the button to this row's user, not to whoever
			// used the recycled view before.
			inviteButton.setOnClickListener(new InviteUserClickListener(this, user));
			
			// The request the avatar may still wait on for its previous row is dropped first.
			if (iconImage.getTag() != null) {
				((ImageLoader.ImageContainer) iconImage.getTag()).cancelRequest();
			}
			// The face drawable serves as both the loading placeholder and the error image.
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(iconImage,  R.drawable.face, R.drawable.face);
			// The ImageContainer is kept so the next bind of this view can cancel it.
			iconImage.setTag(imageLoader.get(user.getAvatar(), imageListener));
		}
		
		return view;
	}
}
