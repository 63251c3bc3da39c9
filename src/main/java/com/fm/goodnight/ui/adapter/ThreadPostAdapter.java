/*
 * Drives the list on a thread's detail screen, where position 0 shows the ThreadPost itself and
 * each later position shows one ThreadPostReply. getView fills a recycled thread_list_item row,
 * shows or hides its parts by row kind, and attaches per-row listeners that call back into the
 * hosting DetailActivity through this adapter's fields. Reply text goes through buildContent,
 * which turns mentions the reply knows into UserNameSpan links. The adapter also holds shared
 * state for the reply menu: activeView marks the button whose menu is open, headerView is the
 * anchor, and replyWidth sets the horizontal offset.
 */
package com.fm.goodnight.ui.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.Pic;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.NestedPicListView;
import com.fm.goodnight.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ThreadPostAdapter extends BaseAdapter {
	/**
	 * Position 0 must hold the ThreadPost and every later position a ThreadPostReply, because
	 * getView, markGoodAnswer and addSubReply cast entries by position.
	 */
	protected List items;
	protected ThreadPost threadPost;
	protected LayoutInflater inflater;
	protected Animation animation;
	protected ImageLoader imageLoader;
	protected UserInfo currentUser;
	protected DetailActivity activity;
	protected boolean isDetail;
	/**
	 * Holds the reply button whose menu is currently open, or null; ReplyClickListener compares
	 * each click against it to toggle the menu.
	 */
	protected View activeView = null;
	/**
	 * Inflated once and never added to the list; it is only handed to showReplyMenu as the menu's
	 * anchor.
	 */
	protected View headerView;
	protected int replyWidth = 0;
    /**
     * When true, the header row shows the parent_post area, which opens the thread's detail
     * screen.
     */
    protected boolean showAction = false;

	public ThreadPostAdapter(DetailActivity activity, ThreadPost threadPost,
			boolean isDetail) {
		this(activity, null, threadPost, isDetail, false);
	}

	public ThreadPostAdapter(DetailActivity activity, ThreadPost threadPost,
			boolean isDetail, boolean showAction) {
		this(activity, null, threadPost, isDetail, showAction);
	}

	
	public ThreadPostAdapter(DetailActivity activity, List items,
			ThreadPost threadPost, boolean isDetail, boolean showAction) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.imageLoader = ImageLoaderHolder.getImageLoader();
		this.items = (items == null) ? new ArrayList(0) : items;
		this.animation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_from_bottom);
		this.currentUser = UserSession.getInstance(this.activity).getUser();
		// When there is no session user, an empty UserInfo is used instead, so currentUser is
		// never null.
		if (this.currentUser == null) {
			this.currentUser = new UserInfo();
		}
		this.threadPost = threadPost;
		this.isDetail = isDetail;
		this.showAction = showAction;
		this.headerView = inflater.inflate(R.layout.comment_list_item, null);
		// Offset in dp that ReplyClickListener uses to shift the menu left of the button: 156 on
		// the detail screen and 113 elsewhere.
		this.replyWidth = isDetail ? 156 : 113;
	}

	protected SpannableString createUserSpan(String text, int color,
			String userId) {
		// The span covers the whole text, "@" included, and is set with flags 0.
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new UserNameSpan(this, userId, color), 0,
				text.length(), 0);
		return spannableString;
	}

	// Turns "@name" mentions known to the reply into clickable user links
	protected SpannableStringBuilder buildContent(String content,
			ThreadPostReply reply) {
		SpannableStringBuilder builder = null;
		// Text with no "@" or no space is copied unchanged, so a lone "@bob" stays plain text.
		if (StringUtils.isEmpty(content) || !content.contains("@")
				|| !content.contains(" ")) {
			builder = new SpannableStringBuilder(content);
		} else {
			builder = new SpannableStringBuilder();
			// For example, "hi @bob" splits into "hi" and "@bob". "hi" is appended with a space,
			// then "@bob" splits on "@" into "" and "bob". If the reply knows bob, the result is
			// "hi " plus a link "@bob" plus " ". Every token gets a trailing space.
			String[] split = content.split(" ");
			for (int i = 0; i < split.length; i++) {
				if (split[i].contains("@")) {
					String[] users = split[i].split("@");
					for (int j = 0; j < users.length; j++) {
						final String user = users[j];
						// Only the part after a token's last "@" is checked against the reply's
						// mentions; earlier parts are copied as plain text.
						if (j == users.length - 1) {
							if (reply.isAt(user)) {
								String userId = reply.getAtUid(user);
								int color = activity.getResources().getColor(
										R.color.c2);
								builder.append(createUserSpan("@" + user,
										color, userId));
								builder.append(" ");
							} else {
								builder.append(j > 0 ? "@" + user : user);
								builder.append(" ");
							}
						} else {
							builder.append(user);
							// Earlier parts are joined back with "@". For example, "a@b@c" gives
							// "a", "@", "b", then "@c" as either a link or plain text.
							if (j < users.length - 2) {
								builder.append("@");
							}
						}
					}
				} else {
					builder.append(split[i]);
					builder.append(" ");
				}
			}
		}
		return builder;
	}

	public void clearActiveView() {
		this.activeView = null;
	}

	/**
	 * position must point at a reply and not at 0. The reply is flagged and then put back at the
	 * same place.
	 */
	public void markGoodAnswer(int position) {
		ThreadPostReply reply = (ThreadPostReply) this.items.remove(position);
		reply.setGoodAnswer(true);
		this.items.add(position, reply);
		notifyDataSetChanged();
	}

	public void setThreadPost(ThreadPost tp) {
		// Drops every reply, so the list holds only the new post until items are set or appended
		// again.
		this.items = new ArrayList();
		this.items.add(0, tp);
		this.threadPost = tp;
		notifyDataSetChanged();
	}

	public void addSubReply(TopicSubReply reply) {
		// The loop starts at 1 to skip the post. The sub-reply goes to the first reply whose id
		// equals its rid; with no match, nothing changes and no redraw happens.
		for (int i = 1; this.items.size() > i; i++) {
			ThreadPostReply tpr = (ThreadPostReply) this.items.get(i);
			if (tpr.getId().equals(reply.getRid())) {
				List<TopicSubReply> replies = tpr.getSubReplies();
				if (replies == null) {
					replies = new ArrayList();
					tpr.setSubReplies(replies);
				}
				replies.add(reply);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void setItems(List list) {
		// Null becomes an empty list, and any list given must keep the post-first layout.
		this.items = (list == null) ? new ArrayList(0) : list;
		notifyDataSetChanged();
	}

	public void appendItems(List list) {
		if (list != null) {
			this.items.addAll(list);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int i) {
		return this.items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.thread_list_item, null);
		} else {
			view = convertView;
		}
		CircleImageView authorAvatar = ViewFinder.findView(view,
				R.id.author_avatar);
		TextView nameView = ViewFinder.findView(view, R.id.author_name);
		TextView replyFloorView = ViewFinder.findView(view, R.id.reply_floor);
		TextView timeView = ViewFinder.findView(view, R.id.reply_time);
		TextView rankView = ViewFinder.findView(view, R.id.rank);
		TextView contentView = ViewFinder.findView(view, R.id.content);
		ImageView goodAnswer = ViewFinder.findView(view, R.id.good_answer);
		ImageView authorFlag = ViewFinder.findView(view, R.id.author_flag);
		Button invite = ViewFinder.findView(view, R.id.btn_invite);
		LinearLayout parentPost = ViewFinder.findView(view, R.id.parent_post);
		ImageButton replyBtn = ViewFinder.findView(view, R.id.btn_reply);
		View subReplyView = ViewFinder.findView(view, R.id.sub_reply);
		NestedPicListView gridView = ViewFinder.findView(view, R.id.pics);
		// A recycled row may still show the previous row's pictures and sub-replies, so all three
		// parts are hidden before the row kind decides what to show.
		gridView.setVisibility(View.GONE);
		NoScrollListView subView=ViewFinder.findView(view, R.id.reply_items);
		subView.setVisibility(View.GONE);
		subReplyView.setVisibility(View.GONE);

		String uid = null;
		String avatar = null;
		List<Pic> pics = null;
		// This is the header row for the post itself: it has the invite button and the optional
		// parent link but no reply button.
		if (i == 0) {
			ThreadPost threadPost = (ThreadPost) getItem(i);
			replyBtn.setVisibility(View.GONE);
			invite.setVisibility(View.VISIBLE);
			goodAnswer.setVisibility(View.INVISIBLE);
			parentPost.setVisibility(showAction ? View.VISIBLE : View.GONE);
			parentPost.setOnClickListener(new PostClickListener(this,
					threadPost));
			authorFlag
					.setVisibility((threadPost.isCounselor() || threadPost
							.isVolunteer()) ? View.VISIBLE : View.INVISIBLE);
			nameView.setText(threadPost.getCreateByName());
			nameView.setTextColor(this.activity.getResources().getColor(
					R.color.c2));
			replyFloorView.setVisibility(View.VISIBLE);
			// In the header, the creation time goes in the floor slot and the separate time view
			// is hidden.
			replyFloorView.setText(ErrorCodeUtil
					.formatTime(threadPost.getCreateAt()));
			timeView.setVisibility(View.GONE);
			contentView.setText(threadPost.getContent());
			invite.setOnClickListener(new InviteClickListener(this));
			uid = threadPost.getCreateBy();
			avatar = threadPost.getAvatar();
			pics = threadPost.getPics();
			if (pics != null && pics.size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(new PicAdapter(this.activity, threadPost
						.getPics()));
			}
			String rank = threadPost.getRank();
			if (!StringUtils.isEmpty(rank)) {
				rank = "（" + rank + "）";
			}
			rankView.setText("");
		} else {
			ThreadPostReply reply = (ThreadPostReply) getItem(i);
			parentPost.setVisibility(View.GONE);
			replyBtn.setVisibility(View.VISIBLE);
			invite.setVisibility(View.GONE);
			uid = reply.getProvider();
			avatar = reply.getAvatar();
			pics = reply.getPics();
			goodAnswer.setVisibility(reply.isGoodAnswer() ? View.VISIBLE
					: View.INVISIBLE);
			authorFlag
					.setVisibility((reply.isCounselor() || reply.isVolunteer()) ? View.VISIBLE
							: View.INVISIBLE);
			replyBtn.setOnClickListener(new ReplyClickListener(this, reply, i));
			nameView.setText(reply.getProviderName());
			nameView.setTextColor(this.activity.getResources().getColor(
					R.color.c1));
			replyFloorView.setVisibility(View.VISIBLE);
			// The floor number is the list position, because the post sits at 0; the first reply,
			// at position 1, shows 1 followed by the floor suffix.
			replyFloorView.setText(i + "楼");
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(ErrorCodeUtil.formatTime(reply.getCreateAt()));
			// Required for the UserNameSpan links in the content to receive taps.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
			contentView.setText(buildContent(reply.getContent(), reply),
					TextView.BufferType.SPANNABLE);
			if (pics != null && pics.size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(new PicAdapter(this.activity, reply
						.getPics()));
			}
			String rank = reply.getRank();
			rankView.setText(!StringUtils.isEmpty(rank) ? "（" + rank + "）" : "");
			List<TopicSubReply> subReplies = reply.getSubReplies();
			if (subReplies != null && subReplies.size() > 0) {
				subReplyView.setVisibility(View.VISIBLE);
				subView.setVisibility(View.VISIBLE);
				subView.setAdapter(new TopicReplyAdapter(this.activity,
						subReplies, this.threadPost, reply));
				subView.setOnItemClickListener(new SubReplyClickListener(this,
						reply));
			}
		}
		authorAvatar.setOnClickListener(new UserClickListener(this, uid));
		// The request the avatar may still wait on for its previous row is dropped first.
		if (authorAvatar.getTag() != null) {
			((ImageLoader.ImageContainer) authorAvatar.getTag()).cancelRequest();
		}
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(authorAvatar,
				R.drawable.ic_avatar_loading, R.drawable.ic_avatar_loading);
		// The returned ImageContainer is kept as the tag for the cancel on this view's next bind.
		// The loading drawable shows both while waiting and on error.
		authorAvatar.setTag(this.imageLoader.get(avatar, listener));
		// pics is the bound row's picture list and may be null when the row has none.
		gridView.setOnItemClickListener(new PicClickListener(this, pics));
		return view;
	}

}
