/*
 * Binds AtReplyLog entries to item_atreply rows: getView fills nickname, content and a formatted
 * creation time, and takes the avatar either from a local drawable or from a Volley ImageLoader
 * request. The list is the only data: setLogs swaps it, addLogs appends to it, and both ask the
 * list view to redraw. Each avatar view's tag holds its pending ImageContainer, so the next bind
 * of that view can cancel it.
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
import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over AtReplyLog entries. Each row shows the sender, the time, the content and an
 * avatar.
 */
public class MentionAdapter extends BaseAdapter {
    protected ImageLoader imageLoader;
    protected Context context;
    protected List<AtReplyLog> logs;
    protected LayoutInflater inflater;

    public MentionAdapter(Context context) {
        this(context, null);
    }

    public MentionAdapter(Context context, List<AtReplyLog> logs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoaderHolder.getImageLoader();
        // A null list is replaced by an empty ArrayList, so getCount never sees null. A non-null
        // list is stored as given, so later changes the caller makes to it show up here.
        this.logs = (logs == null ? new ArrayList<AtReplyLog>() : logs);
    }

    /**
     * Also backs getItem; a position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
     */
    public AtReplyLog getLog(int position) {
        return logs.get(position);
    }

    /**
     * Replaces the whole list, with the same null rule as the constructor, and redraws.
     */
    public void setLogs(List<AtReplyLog> logs) {
        this.logs = (logs == null ? new ArrayList<AtReplyLog>() : logs);
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and no redraw is requested.
     */
    public void addLogs(List<AtReplyLog> logs) {
        if (logs != null) {
            // Appends into the stored list itself, which may be the caller's list from the
            // constructor or setLogs, so that list grows as well.
            this.logs.addAll(logs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return getLog(position);
    }

    /**
     * The position doubles as the id, so ids shift when entries are inserted ahead of a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (null == view) {
            // Inflated only when no recycled view is given; everything below is bound again on
            // each call.
            view = inflater.inflate(R.layout.item_atreply, null);
        }
        CircleImageView avatarImg = (CircleImageView) ViewFinder.findView(view, R.id.avatar_img);
        TextView nicknameTxt = (TextView) ViewFinder.findView(view, R.id.nickname_txt);
        TextView timeTxt = (TextView) ViewFinder.findView(view, R.id.time_txt);
        TextView contentTxt = (TextView) ViewFinder.findView(view, R.id.content_txt);
        AtReplyLog log = getLog(position);
        // A null entry skips all binding, so the row keeps whatever its inflated or recycled view
        // already shows.
        if (log != null) {
            // "PRIVATE" entries hide the sender and show a fixed nickname. Their avatar is a local
            // drawable instead of a remote image.
            nicknameTxt.setText("PRIVATE".equals(log.getQueryType()) ? "匿名的小船" : log.getFromName());
            // Empty content is shown as a fixed placeholder label.
            contentTxt.setText(StringUtils.isEmpty(log.getContent()) ? "[图片]" : log.getContent());
            // Set on every non-null bind like the other two texts, so no stale time survives
            // recycling.
            timeTxt.setText(ErrorCodeUtil.formatTime(log.getCreateAt()));
            // Both branches set the avatar, so a recycled row never keeps the previous row's
            // image, and the request it may still wait on for that row is dropped first.
            if (avatarImg.getTag() != null) {
                ((ImageLoader.ImageContainer) avatarImg.getTag()).cancelRequest();
            }
            if ("PRIVATE".equals(log.getQueryType())) {
                avatarImg.setImageResource(R.drawable.bg_noticon_1);
            } else {
                // The same drawable is shown while loading and on failure.
                ImageLoader.ImageListener listener =
                        ImageLoader.getImageListener(avatarImg, R.drawable.ic_reading_def_big, R.drawable.ic_reading_def_big);
                // The returned ImageContainer is kept as the tag, which is what the cancel step
                // above reads on this view's next bind.
                avatarImg.setTag(imageLoader.get(log.getAvatar(), listener));
            }
        }
        return view;
    }

}
