/*
 * Renders the replies of a thread post in SubReplyActivity. Each row shows the author's avatar,
 * name, time, rank, badges and text, plus any pictures and nested sub-replies. Reply text goes
 * through buildContent, which turns @names the reply knows into MentionSpan links to the user's
 * profile. Click handling is handed to small listener classes that read the activity and post
 * through this adapter's fields. addItems appends fetched replies and addSubReply attaches a new
 * sub-reply to its parent reply; each then calls notifyDataSetChanged.
 */
package com.fm.goodnight.ui.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.NestedPicListView;
import com.fm.goodnight.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SubReplyAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List replies;
    protected SubReplyActivity activity;
    protected Animation animation;
    /**
     * Never null after construction; an empty UserInfo is used when the session has no user.
     */
    protected UserInfo currentUser;
    protected ThreadPost post;
    protected boolean wideLayout;
    protected ImageLoader imageLoader;
    protected View inputView;
    /**
     * Starts as null, and clearPressedView resets it to null.
     */
    protected View pressedView = null;
    protected int popupWidth = 0;

    public SubReplyAdapter(SubReplyActivity subReplyActivity, List list, ThreadPost threadPost, boolean flag) {
        activity = subReplyActivity;
        inflater = LayoutInflater.from(activity);
        imageLoader = ImageLoaderHolder.getImageLoader();
        // A null list is replaced so that getCount and addItems work from the start.
        if (list == null)
            list = new ArrayList();
        replies = list;
        animation = AnimationUtils.loadAnimation(subReplyActivity, R.anim.rotation);
        currentUser = UserSession.getInstance(activity).getUser();
        if (currentUser == null)
            currentUser = new UserInfo();
        post = threadPost;
        wideLayout = flag;
        inputView = inflater.inflate(R.layout.item_input_reply, null);
        // Popup width in dp: 156 for the wide layout, 113 otherwise. ReplyMoreClickListener converts
        // it to px to place the popup left of the button.
        popupWidth = wideLayout ? 156 : 113;
    }

    /**
     * The span covers the whole string, so all of it, including the leading "@", is one link to
     * target.
     */
    private SpannableString createClickableText(String content, int color, String target) {
        SpannableString ss = new SpannableString(content);
        ClickableSpan clickableSpan = new MentionSpan(this, target, color);
        ss.setSpan(clickableSpan, 0, ss.length(), 0);
        return ss;
    }

    // Turns the @names the reply knows into links to the user's profile.
    private SpannableStringBuilder buildContent(String content, ThreadPostReply reply) {
        SpannableStringBuilder sb;
        // Links are built only when the text has both "@" and a space; otherwise it is copied as
        // is, so a lone "@tom" stays plain. For example, "hi @tom ok" splits into "hi", "@tom" and
        // "ok". "@tom" splits into "" and "tom", and "tom" becomes a link if reply.isAt accepts
        // it. Every word gets a trailing space, giving "hi @tom ok ".
        if (!StringUtils.isEmpty(content) && content.contains("@") && content.contains(" ")) {
            sb = new SpannableStringBuilder();
            String[] words = content.split(" ");
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                if (word.contains("@")) {
                    // Only the last piece after the final "@" can become a link. Earlier pieces
                    // are rejoined with "@", so "a@b@c" prints "a@b" and then "@c", as a link or
                    // as plain text.
                    String[] subWords = word.split("@");
                    for (int j = 0; j < subWords.length; j++) {
                        String w = subWords[j];
                        if (j == subWords.length - 1) {
                            if (reply.isAt(w)) {
                                String uid = reply.getAtUid(w);
                                sb.append(createClickableText("@" + w, activity.getResources().getColor(R.color.at_link), uid));
                                sb.append(" ");
                            } else {
                                // j is 0 only when the split left a single piece, as with "tom@",
                                // which prints "tom " because split drops the trailing empty
                                // piece.
                                sb.append(j > 0 ? "@" + w : w);
                                sb.append(" ");
                            }
                        } else {
                            sb.append(w);
                            if (j < subWords.length - 2)
                                sb.append("@");
                        }
                    }
                } else {
                    sb.append(word);
                    sb.append(" ");
                }
            }
        } else {
            sb = new SpannableStringBuilder(content);

        }
        return sb;
    }

    public void clearPressedView() {
        pressedView = null;
    }

    public void addSubReply(TopicSubReply reply) {
        // The search starts at index 1, so the entry at index 0 is never matched. Every later
        // entry must be a ThreadPostReply. Only the first reply whose id equals the sub-reply's
        // rid receives it, and a null sub-reply list is created on first use.
        for (int i = 1; replies.size() > i; i++) {
            ThreadPostReply r = (ThreadPostReply) replies.get(i);
            if (r.getId().equals(reply.getRid())) {
                List<TopicSubReply> subReplies = r.getSubReplies();
                if (subReplies == null) {
                    subReplies = new ArrayList<TopicSubReply>();
                    r.setSubReplies(subReplies);
                }
                subReplies.add(reply);
                notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * A null list is ignored and no redraw happens.
     */
    public void addItems(List list) {
        if (list != null) {
            replies.addAll(list);
            notifyDataSetChanged();
        }

    }

    public int getCount() {
        return replies.size();
    }

    public Object getItem(int i) {
        return replies.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int index, View view, ViewGroup parent) {
        View cview = view;
        // A recycled row keeps another reply's state, so every optional view is reset to GONE or
        // its default below before this reply fills it.
        if (null == view) {
            cview = inflater.inflate(R.layout.item_topic_reply, null);
        }
        CircleImageView avatar = (CircleImageView) ViewFinder.findView(cview, R.id.avatar_img);
        TextView nicknameTxt = (TextView) ViewFinder.findView(cview, R.id.nickname_txt);
        TextView timeTxt = (TextView) ViewFinder.findView(cview, R.id.reply_time_txt);
        TextView locationTxt = (TextView) ViewFinder.findView(cview, R.id.time_txt);
        TextView rankTxt = (TextView) ViewFinder.findView(cview, R.id.rank_txt);
        TextView contentTxt = (TextView) ViewFinder.findView(cview, R.id.content_txt);
        ImageView goodAnswerIcon = (ImageView) ViewFinder.findView(cview, R.id.icon_good);
        ImageView counselorIcon = (ImageView) ViewFinder.findView(cview, R.id.icon_counselor);
        Button replyBtn = (Button) ViewFinder.findView(cview, R.id.reply_btn);
        LinearLayout upBtn = (LinearLayout) ViewFinder.findView(cview, R.id.up_layout);
        ImageButton moreBtn = (ImageButton) ViewFinder.findView(cview, R.id.more_btn);
        View subReplyDivider = ViewFinder.findView(cview, R.id.sub_reply_divider);
        NestedPicListView picListView = (NestedPicListView) ViewFinder.findView(cview, R.id.pic_list);
        picListView.setVisibility(View.GONE);
        NoScrollListView subReplyListView = (NoScrollListView) ViewFinder.findView(cview, R.id.sub_reply_list);
        subReplyListView.setVisibility(View.GONE);
        subReplyDivider.setVisibility(View.GONE);
        ThreadPostReply reply = (ThreadPostReply) getItem(index);
        upBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);
        replyBtn.setVisibility(View.GONE);
        String avatarUrl = reply.getAvatar();
        String uid = reply.getProvider();
        List<Pic> pics = reply.getPics();
        goodAnswerIcon.setVisibility(reply.isGoodAnswer() ? View.VISIBLE : View.INVISIBLE);
        // The badge shows for either a counselor or a volunteer.
        counselorIcon.setVisibility(reply.isCounselor() || reply.isVolunteer() ?
                View.VISIBLE : View.INVISIBLE);
        moreBtn.setOnClickListener(new ReplyMoreClickListener(this, reply));
        nicknameTxt.setText(reply.getProviderName());
        nicknameTxt.setTextColor(activity.getResources().getColor(R.color.nickname_1));
        timeTxt.setText(ErrorCodeUtil.formatTime(reply.getCreateAt()));
        locationTxt.setVisibility(View.GONE);
        // Without LinkMovementMethod the TextView would not deliver taps to the MentionSpan links.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(buildContent(reply.getContent(), reply), TextView.BufferType.SPANNABLE);

        if (pics != null && pics.size() > 0) {
            picListView.setVisibility(View.VISIBLE);
            // A new PicAdapter is built on every bind for the reply's pictures.
            picListView.setAdapter(new PicAdapter(activity, reply.getPics()));
        }

        // The rank is wrapped in full-width parentheses, so "3" shows as "（3）". An empty rank
        // clears any text left from a recycled row.
        rankTxt.setText(!StringUtils.isEmpty(reply.getRank()) ? "（" + reply.getRank() + "）" : "");
        List<TopicSubReply> subReplies = reply.getSubReplies();
        if (subReplies != null && subReplies.size() > 0) {
            subReplyDivider.setVisibility(View.VISIBLE);
            subReplyListView.setVisibility(View.VISIBLE);
            // The nested list gets a fresh TopicReplyAdapter for this reply's sub-replies. Its
            // item clicks resolve positions through that same adapter.
            TopicReplyAdapter subReplyAdapter = new TopicReplyAdapter(activity, subReplies, post, reply);
            subReplyListView.setAdapter(subReplyAdapter);
            subReplyListView.setOnItemClickListener(new SubReplyItemClickListener(this, subReplyAdapter));
        }
        avatar.setOnClickListener(new ReplyAuthorClickListener(this, uid));
        // The request the avatar may still wait on for its previous row is dropped first.
        if (avatar.getTag() != null) {
            ((ImageLoader.ImageContainer) avatar.getTag()).cancelRequest();
        }
        ImageLoader.ImageListener listener =
                ImageLoader.getImageListener(avatar, R.drawable.ic_reading_def_big, R.drawable.ic_reading_def_big);
        // The returned ImageContainer is kept as the tag so the next bind can cancel it. The
        // listener shows the default drawable both while loading and on error.
        avatar.setTag(imageLoader.get(avatarUrl, listener));
        // Set even when pics is null or empty; the list is then GONE, so no click can reach it.
        picListView.setOnItemClickListener(new PicPreviewListener(this, pics));
        return cview;
    }

}
