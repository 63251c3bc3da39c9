/*
 * Binds each thread post into a card: reply count, formatted update time, content shortened past
 * 80 characters, the author or an anonymous label, and up to three picture thumbnails loaded
 * through the shared image loader. Each image view keeps the ImageContainer from its last request
 * in its tag, and the next bind of that view cancels it before any new request is started.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.Pic;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;

import java.util.List;

public class ThreadPostCardAdapter extends ThreadPostBaseAdapter
{
	public ThreadPostCardAdapter(Context context) 
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null)
		{
			// Inflated only when no recycled view is given; every field below is set again on each
			// bind.
			convertView = inflater.inflate(R.layout.item_thread, null);
		}
		
		CircleImageView avatarView = ViewFinder.findView(convertView, R.id.avatar);
		ImageView anonymousIcon = ViewFinder.findView(convertView, R.id.anonymousIcon);
		TextView contentView = ViewFinder.findView(convertView, R.id.content);
		TextView nameView = ViewFinder.findView(convertView, R.id.name);
		TextView timeView = ViewFinder.findView(convertView, R.id.update_time);
		TextView reDetialView = ViewFinder.findView(convertView, R.id.re_count);
		LinearLayout picsLayout = ViewFinder.findView(convertView, R.id.pics);
		ImageView pic1View = ViewFinder.findView(convertView, R.id.pic1);
		ImageView pic2View = ViewFinder.findView(convertView, R.id.pic2);
		ImageView pic3View = ViewFinder.findView(convertView, R.id.pic3);
		// Requests these views may still wait on for the row they showed before are dropped, so
		// a late answer cannot paint another post's pictures here.
		for (ImageView imageView : new ImageView[]{avatarView, pic1View, pic2View, pic3View}) {
			if (imageView.getTag() != null) {
				((ImageLoader.ImageContainer) imageView.getTag()).cancelRequest();
			}
		}
		ThreadPost threadPost = this.getThreadPost(position);
		// A null post leaves the recycled card showing what it held before.
		if (threadPost != null){
			
			// A count of 0 or less shows the waiting prompt; for example, 3 shows "3个回答".
			reDetialView.setText(threadPost.getCountAt() > 0 ? threadPost.getCountAt()+"个回答":"等你回应");
			
			timeView.setText(ErrorCodeUtil.formatTime(threadPost.getUpdateAt()));
			
			String content = threadPost.getContent();
			// Content of 80 characters or more keeps the first 80 and gets "..." appended; 79
			// characters stay as they are.
			if(!StringUtils.isEmpty(content) && content.length() >= 80){
				content = content.substring(0, 80)+"...";
			}
			contentView.setText(content);
			
			if (threadPost.isPrivate())
			{
				// INVISIBLE keeps the avatar's space, and no new avatar request is made for a
				// private post.
				avatarView.setVisibility(View.INVISIBLE);
				anonymousIcon.setVisibility(View.VISIBLE);
				
				nameView.setText("匿名的小船");
			}
			else
			{
				avatarView.setVisibility(View.VISIBLE);
				anonymousIcon.setVisibility(View.INVISIBLE);
				
				nameView.setText(threadPost.getCreateByName());
				
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
				// The container is kept so the next bind of this view can cancel it.
				avatarView.setTag(imageLoader.get(threadPost.getAvatar(), listener));
			}
			List<Pic> pics = threadPost.getPics();
			if (pics != null && pics.size() > 0 )
			{
				picsLayout.setVisibility(View.VISIBLE);
				// The first thumbnail is shown whenever there is at least one picture.
				pic1View.setVisibility(View.VISIBLE);
				{
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(pic1View, R.drawable.ic_default_pic,R.drawable.ic_default_pic);
					// Thumbnails load from each picture's small URL.
					pic1View.setTag(imageLoader.get(pics.get(0).getSmallUrl(), listener));
				}
				if(pics.size()>=2){
					pic2View.setVisibility(View.VISIBLE);
					{
						ImageLoader.ImageListener listener = ImageLoader.getImageListener(pic2View, R.drawable.ic_default_pic,R.drawable.ic_default_pic);
						pic2View.setTag(imageLoader.get(pics.get(1).getSmallUrl(), listener));
					}
				}else{
					pic2View.setVisibility(View.GONE);
				}
				if(pics.size()>=3){
					pic3View.setVisibility(View.VISIBLE);
					{
						ImageLoader.ImageListener listener = ImageLoader.getImageListener(pic3View, R.drawable.ic_default_pic,R.drawable.ic_default_pic);
						pic3View.setTag(imageLoader.get(pics.get(2).getSmallUrl(), listener));
					}
				}else{
					pic3View.setVisibility(View.GONE);
				}
			}
			else
			{
				// Hides the whole strip; the single picture views are made visible or gone again
				// on the next bind that has pictures.
				picsLayout.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
}
