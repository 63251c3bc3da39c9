/*
 * Fills the detail list of an anonymous help post: position 0 is the ThreadPost and each later
 * position is a ThreadPostReply, all drawn into the same recycled item_thread_post layout. The
 * author stays hidden, as the post and any reply whose provider equals the post's creator show a
 * fixed anonymous name in red with the private avatar. Other repliers show their name, rank and a
 * Volley-loaded avatar. Clicks go to small listener classes that receive this adapter and the
 * item, while threadPost, inflater, imageLoader, activity and showAction come from
 * ThreadPostAdapter.
 */
package com.fm.goodnight.ui.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.Pic;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.NestedPicListView;
import com.fm.goodnight.widget.NoScrollListView;

import java.util.List;

/**
 * 匿名求助帖详情列表，第一项为帖子，其余为回帖
 */
public class PrivatePostAdapter extends ThreadPostAdapter {

	public PrivatePostAdapter(DetailActivity activity, ThreadPost post, boolean eligible) {
		super(activity, post, eligible);
	}

	public PrivatePostAdapter(DetailActivity activity, ThreadPost post, boolean eligible, boolean internal) {
		super(activity, post, eligible, internal);
	}

	/**
	 * Matches userId against the post creator's id by string equality; a null userId gives false.
	 */
	boolean isAuthor(String userId) {
		return this.threadPost.getCreateBy().equals(userId);
	}

	/**
	 * 组装显示列表项，即显示每一项的细节
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_thread_post, null);
		}

		CircleImageView headerView = (CircleImageView) ViewFinder.findView(convertView, R.id.ivImageView);
		TextView tvUserName = (TextView) ViewFinder.findView(convertView, R.id.tvUserName);
		TextView tvUserRank = (TextView) ViewFinder.findView(convertView, R.id.tvUserRank);
		TextView tvTime = (TextView) ViewFinder.findView(convertView, R.id.tvTime);
		TextView tvUserScore = (TextView) ViewFinder.findView(convertView, R.id.tvUserScore);
		TextView tvContent = (TextView) ViewFinder.findView(convertView, R.id.tvContent);
		ImageView ivGoodMark = (ImageView) ViewFinder.findView(convertView, R.id.ivGoodMark);
		ImageView ivCounselorMark = (ImageView) ViewFinder.findView(convertView, R.id.ivCounselor);
		Button btnInviteTip = (Button) ViewFinder.findView(convertView, R.id.btnInviteTip);
		View viewHorizontalLine = ViewFinder.findView(convertView, R.id.viewLine);
		LinearLayout llReplyHeader = (LinearLayout) ViewFinder.findView(convertView, R.id.llReplyHeader);
		NestedPicListView picListView = (NestedPicListView) ViewFinder.findView(convertView, R.id.gridView);
		// The request the avatar may still wait on for its previous row is dropped, so it cannot
		// paint over this row's avatar.
		if (headerView.getTag() != null) {
			((ImageLoader.ImageContainer) headerView.getTag()).cancelRequest();
		}
		// Optional parts are hidden up front, so a recycled row shows pictures, sub-replies or the
		// divider only when this item turns them on again.
		picListView.setVisibility(View.GONE);
		ImageButton ibReply = (ImageButton) ViewFinder.findView(convertView, R.id.ibReply);
		NoScrollListView subReplyListView = (NoScrollListView) ViewFinder.findView(convertView, R.id.lvReplyReply);
		subReplyListView.setVisibility(View.GONE);
		viewHorizontalLine.setVisibility(View.GONE);

		// 第一个数据为帖子详细信息
		if (position == 0) {

			// 收集数据，主体是求助帖
			final ThreadPost topic = (ThreadPost)getItem(position);
			List<Pic> pics = topic.getPics();

			// 设置界面数据
			btnInviteTip.setVisibility(View.VISIBLE);
			ibReply.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the marks' space in the row layout.
			ivGoodMark.setVisibility(View.INVISIBLE);
			ivCounselorMark.setVisibility(View.INVISIBLE);
			// The reply header shows only when showAction is set, and its click is bound to the
			// post.
			llReplyHeader.setVisibility(this.showAction ? View.VISIBLE : View.GONE);
			llReplyHeader.setOnClickListener(new PrivatePostClickListener(this, topic));
			// The post's author is always shown under the fixed anonymous name in red, never the
			// real name.
			tvUserName.setText("匿名的小船");
			tvUserName.setTextColor(this.activity.getResources().getColor(R.color.red_text));
			tvUserRank.setVisibility(View.VISIBLE);
			// On the post row the rank view carries the creation time and the separate time view
			// is hidden.
			tvUserRank.setText(ErrorCodeUtil.formatTime(topic.getCreateAt()));
			tvTime.setVisibility(View.GONE);
			tvContent.setText(topic.getContent());
			headerView.setImageResource(R.drawable.avatar_private);
			// Cleared so a recycled reply row's rank text does not remain.
			tvUserScore.setText("");
			btnInviteTip.setOnClickListener(new PrivateInviteClickListener(this));
			// The anonymous author's avatar opens nothing; a recycled reply row loses its listener.
			headerView.setOnClickListener(null);

			// 展示图像
			if (pics != null && pics.size() > 0) {
				picListView.setVisibility(View.VISIBLE);
				picListView.setAdapter(new PicAdapter(activity, topic.getPics()));
			}
			// The listener is set even when pics is null or empty; the picture list then stays
			// hidden.
			picListView.setOnItemClickListener(new PrivatePicClickListener(this, pics));
		} else {
			// 收集数据
			final ThreadPostReply answer = (ThreadPostReply) getItem(position);
			ibReply.setVisibility(View.VISIBLE);
			btnInviteTip.setVisibility(View.GONE);
			llReplyHeader.setVisibility(View.GONE);
			final String headerUrl = answer.getAvatar();
			final String provider = answer.getProvider();
			List<Pic> images = answer.getPics();

			// 设置界面数据
			ivGoodMark.setVisibility(answer.isGoodAnswer() ? View.VISIBLE : View.INVISIBLE);
			// The mark needs a provider other than the post's creator plus a counselor or
			// volunteer flag, so the anonymous author never gets it.
			ivCounselorMark.setVisibility((!answer.getProvider().equals(this.threadPost.getCreateBy()) && (answer.isCounselor() || answer.isVolunteer())) ? View.VISIBLE : View.INVISIBLE);
			ibReply.setOnClickListener(new PrivateReplyClickListener(this, answer, position));
			String name = answer.getProviderName();
			// Replies by the post's author keep the anonymous name in red; everyone else shows
			// their provider name in blue.
			tvUserName.setText(isAuthor(answer.getProvider()) ? "匿名的小船" : name);
			tvUserName.setTextColor(isAuthor(answer.getProvider()) ? this.activity.getResources().getColor(R.color.red_text) : this.activity.getResources().getColor(R.color.blue_text));
			tvUserRank.setVisibility(View.VISIBLE);
			// The position doubles as the floor number, so position 1, the first reply, reads as
			// floor 1.
			tvUserRank.setText(position + "楼");
			tvTime.setVisibility(View.VISIBLE);
			tvTime.setText(ErrorCodeUtil.formatTime(answer.getCreateAt()));
			// LinkMovementMethod makes any clickable spans that buildContent adds respond to taps.
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			tvContent.setText(buildContent(answer.getContent(), answer), TextView.BufferType.SPANNABLE);

			// 展示图像
			if (images != null && images.size() > 0) {
				picListView.setVisibility(View.VISIBLE);
				picListView.setAdapter(new PicAdapter(activity, answer.getPics()));
			}

			// 显示回帖信息
			String userRank = !StringUtils.isEmpty(answer.getRank()) ? (new StringBuilder("（")).append(answer.getRank()).append("）").toString() : "";
			// The author's rank is never shown, even when the reply carries one.
			tvUserScore.setText(isAuthor(answer.getProvider()) ? "" : userRank);
			List<TopicSubReply> replies = answer.getSubReplies();
			if (replies != null && replies.size() > 0) {
				viewHorizontalLine.setVisibility(View.VISIBLE);
				subReplyListView.setVisibility(View.VISIBLE);
				// Each bind builds a new sub-reply adapter for this answer; with no sub-replies
				// the list and divider stay hidden from the reset above.
				subReplyListView.setAdapter(new TopicReplyAdapter(activity, replies, threadPost, answer));
				subReplyListView.setOnItemClickListener(new PrivateSubReplyClickListener(this, answer));
			}

			// 点击头像查看用户信息
			headerView.setOnClickListener(new PrivateUserClickListener(this, answer));

			if (isAuthor(answer.getProvider())) {
				// The author's reply shows the private avatar and starts no image load.
				headerView.setImageResource(R.drawable.avatar_private);
			} else {
				// 加载并显示头像
				ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(headerView, R.drawable.avatar_default, R.drawable.avatar_default);
				// The container is stored in the tag so the next bind of this view can cancel it;
				// the default avatar shows while loading and on failure.
				headerView.setTag(imageLoader.get(headerUrl, imgListener));
			}

			// Set even when images is null or empty, in which case the picture list stays hidden.
			picListView.setOnItemClickListener(new PrivatePicClickListener(this, images));
		}

		return convertView;

	}

}
