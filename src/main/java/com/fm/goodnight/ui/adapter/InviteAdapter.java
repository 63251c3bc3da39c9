/*
 * Feeds a list view with invite-answer log rows, each showing the sender's name, content,
 * formatted time and an avatar fetched through Volley's ImageLoader. setLogs replaces the backing
 * list and addLogs appends to it, and both refresh the view. A null list becomes an empty one, so
 * getCount never sees null. Rows are recycled, so getView rewrites the text and avatar of
 * whichever view it is handed.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.InviteAnswerLog;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请回答记录列表
 */
public class InviteAdapter extends BaseAdapter {

	protected Context context;
	protected List<InviteAnswerLog> logs;

	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;

	public InviteAdapter(Context context) {
		this(context, null);
	}

	public InviteAdapter(Context context, List<InviteAnswerLog> logs) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHolder.getImageLoader();
		// A given list is kept, not copied, so later addLogs calls also grow the caller's list.
		this.logs = logs == null ? new ArrayList<InviteAnswerLog>() : logs;
	}

	public InviteAnswerLog getLog(int position) {
		return this.logs.get(position);
	}

	public void setLogs(List<InviteAnswerLog> result) {
		this.logs = result == null ? new ArrayList<InviteAnswerLog>() : result;
		this.notifyDataSetChanged();
	}

	public void addLogs(List<InviteAnswerLog> result) {
		if(result != null) {
			// A null batch is ignored with no refresh; otherwise items go after the current ones
			// in their order.
			this.logs.addAll(result);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.logs.size();
	}

	@Override
	public Object getItem(int position) {
		return getLog(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invite, null);
		}
		CircleImageView imageView = (CircleImageView) ViewFinder.findView(convertView, R.id.ivImageView);
		TextView tvName = (TextView) ViewFinder.findView(convertView, R.id.tvUserName);
		TextView tvTime = (TextView) ViewFinder.findView(convertView, R.id.tvTime);
		TextView tvSpeak = (TextView) ViewFinder.findView(convertView, R.id.tvContent);

		InviteAnswerLog log = getLog(position);
		if(log != null) {
			tvName.setText(log.getFromName());
			// When StringUtils.isEmpty reports the content empty, an empty string is set so a
			// recycled row's old text does not remain.
			tvSpeak.setText(StringUtils.isEmpty(log.getContent()) ? "" : log.getContent());
			tvTime.setText(ErrorCodeUtil.formatTime(log.getCreateAt()));

			// The request the avatar may still wait on for its previous row is dropped first.
			if (imageView.getTag() != null) {
				((ImageLoader.ImageContainer) imageView.getTag()).cancelRequest();
			}
			ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(imageView, R.drawable.avatar_default, R.drawable.avatar_default);
			// The returned container is kept in the tag so the next bind of this view can cancel
			// it; the default avatar shows while loading and on error.
			imageView.setTag(imageLoader.get(log.getAvatar(), imgListener));
		}
		
		return convertView;
	}
	
}
