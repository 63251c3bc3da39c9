/*
 * Binds UserInfo entries to item_user rows for ATActivity. Each row shows a nickname and a
 * Volley-loaded avatar, plus an invite button whose enabled state comes from InviteHelper and
 * whose click goes to a UserSelectListener built for that row's user. The user list is the
 * adapter's only data; setUsers swaps it and redraws. Each avatar view's tag holds its pending
 * ImageContainer so that a later bind can cancel it.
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
import com.fm.goodnight.ui.activity.ATActivity;
import com.fm.goodnight.util.InviteHelper;
import com.fm.goodnight.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示用户列表的Adapter。
 */
public class UserPickerAdapter extends BaseAdapter {
	
	/**
	 * Also the Context the inflater is built from.
	 */
	ATActivity activity;
	
	private LayoutInflater inflater; // 布局渲染器
	private ImageLoader imageLoader;
	
	private List<UserInfo> users;

	public UserPickerAdapter(ATActivity activity) {
		this(activity, null);
	}

	public UserPickerAdapter(ATActivity activity, List<UserInfo> users) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// 获取ImageLoader实例，负责获取图像
		this.imageLoader = ImageLoaderHolder.getImageLoader();
		// A null list becomes an empty one, so getCount and getUser never see null. A non-null
		// list is kept as passed, not copied.
		this.users = users == null ? new ArrayList<UserInfo>() : users;
	}

	/**
	 * Valid positions run from 0 to getCount() - 1; others throw IndexOutOfBoundsException.
	 */
	public UserInfo getUser(int position) {
		return users.get(position);
	}

	public void setUsers(List<UserInfo> users) {
		// Same null rule as the constructor, and the list refreshes at once.
		this.users = users == null ? new ArrayList<UserInfo>() : users;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	/**
	 * The id is the position, so it changes when entries ahead of a row are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Rows are reused, so every widget state set below must be set again on each call.
			convertView = inflater.inflate(R.layout.item_user, null);
		}
		CircleImageView imageView = (CircleImageView) ViewFinder.findView(convertView, R.id.ivImageView);
		TextView tvName = (TextView) ViewFinder.findView(convertView, R.id.tvNickname);
		Button btnInvite = (Button) ViewFinder.findView(convertView, R.id.btnInvite);
		// Disabled first so a reused row with a null user does not keep the previous user's
		// enabled state.
		btnInvite.setEnabled(false);

		UserInfo userInfo = getUser(position);
		// With a null user only the button's disabled state is set; the name, the avatar and the
		// button's old listener stay as the reused row had them.
		if(userInfo != null) {
			tvName.setText(userInfo.getNickname());
			// Enabled only for users who have not been invited yet.
			btnInvite.setEnabled(!InviteHelper.isInvited(userInfo.getId()));
			// A new listener on every bind, so a recycled button acts on the user now shown in its
			// row.
			btnInvite.setOnClickListener(new UserSelectListener(this, userInfo));

			// The request the avatar may still wait on for its previous row is dropped first.
			if (imageView.getTag() != null) {
				((ImageLoader.ImageContainer) imageView.getTag()).cancelRequest();
			}
			// 加载并显示头像
			ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(imageView, R.drawable.avatar_default,
					R.drawable.avatar_default);
			// The returned container is kept as the tag for the cancel step on this view's next
			// bind.
			imageView.setTag(imageLoader.get(userInfo.getAvatar(), imgListener));
		}

		return convertView;
	}
}
