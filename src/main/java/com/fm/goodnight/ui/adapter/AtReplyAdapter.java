/*
 * Binds a list of AtReplyLog entries to list rows, one row per log, showing the sender, the reply
 * text, the topic text and title, a relative time and an avatar. Rows are recycled through
 * convertView, so getView sets every field it shows on each call. Entries whose query type is
 * "PRIVATE" get a fixed anonymous name and a local placeholder avatar, and no network load is made
 * for them. setLogs replaces the list and appendLogs extends it, and each then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AtReplyAdapter extends BaseAdapter {
	/**
	 * Never null, because both the constructor and setLogs turn null into an empty list. A given
	 * list is kept, not copied, so appendLogs adds into the caller's list.
	 */
	protected List<AtReplyLog> logs;
	protected LayoutInflater inflater;
	protected Context context;
	protected ImageLoader imageLoader;

	public AtReplyAdapter(Context context) {
		this(context, null);
	}

	public AtReplyAdapter(Context context, List<AtReplyLog> logs) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// This is the shared Volley loader, and its avatar requests are kept as view tags so a
		// later bind can cancel them.
		this.imageLoader = ImageLoaderHolder.getImageLoader();
		this.logs = (logs == null) ? new ArrayList<AtReplyLog>(0) : logs;
	}

	public AtReplyLog getLog(int i) {
		return this.logs.get(i);
	}

	public void setLogs(List<AtReplyLog> logs) {
		this.logs = (logs == null) ? new ArrayList<AtReplyLog>(0) : logs;
		notifyDataSetChanged();
	}

	public void appendLogs(List<AtReplyLog> list) {
		if (list != null) {
			this.logs.addAll(list);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return this.logs.size();
	}

	public Object getItem(int i) {
		return getLog(i);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.at_reply_list_item, null);
		} else {
			view = convertView;
		}
		CircleImageView avatarView = ViewFinder.findView(view,
				R.id.author_avatar);
		TextView userNameView = ViewFinder.findView(view, R.id.author_name);
		TextView timeView = ViewFinder.findView(view, R.id.reply_time);
		TextView replyView = ViewFinder.findView(view, R.id.content);
		TextView content = ViewFinder.findView(view, R.id.topic_content);
		TextView topic = ViewFinder.findView(view, R.id.topic_title);
		Button reply = ViewFinder.findView(view, R.id.btn_at_reply);
		AtReplyLog log = getLog(position);
		if (log != null) {
			userNameView.setText("PRIVATE".equals(log.getQueryType()) ? "匿名的小船" : log
					.getFromName());
			// An empty reply body shows a fixed placeholder text in place of the missing words,
			// and an empty topic body below does the same.
			replyView.setText(StringUtils.isEmpty(log.getContent()) ? "[图片]" : log
					.getContent());
			content.setText(StringUtils.isEmpty(log.getObject()) ? "[图片]" : log
					.getObject());
			topic.setText(log.getUnionName());
			reply.setOnClickListener(new AtReplyClickListener(this));
			timeView.setText(ErrorCodeUtil.formatTime(log.getCreateAt().longValue()));
			// The request the view may still wait on for its previous row is dropped first.
			if (avatarView.getTag() != null) {
				((ImageLoader.ImageContainer) avatarView.getTag()).cancelRequest();
			}
			// Private entries get the placeholder drawable directly and start no network load.
			if ("PRIVATE".equals(log.getQueryType())) {
				avatarView.setImageResource(R.drawable.placeholder);
			} else {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView,
						R.drawable.ic_avatar_loading,
						R.drawable.ic_avatar_loading);
				// The returned ImageContainer is stored as the tag for the cancel on this view's
				// next bind. The loading drawable shows both while waiting and on error.
				avatarView.setTag(this.imageLoader.get(log.getAvatar(), listener));
			}
		}
		return view;
	}
}
