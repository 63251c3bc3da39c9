/*
 * Renders each sub-reply of a thread post reply as one styled line. The line holds the sender's
 * name as a link and, when the recipient test passes, " 回复 " and the recipient's name as a second
 * link. A full-width colon and the content follow, with @mentions turned into links. Name links
 * are UserLinkSpan objects, which read threadPost and context from this adapter when tapped.
 * Setting SafeLinkMovementMethod on the text view lets those spans receive taps.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.SafeLinkMovementMethod;
import com.fm.goodnight.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyAdapter extends BaseAdapter {

    private List<TopicSubReply> replies;
    private LayoutInflater inflater;

    /**
     * Package-private because UserLinkSpan reads it to decide whether a tapped name may open a
     * profile.
     */
    ThreadPost threadPost;

    private ThreadPostReply threadPostReply;

    Context context;

    public TopicReplyAdapter(Context context, List<TopicSubReply> replies,
                             ThreadPost threadPost, ThreadPostReply threadPostReply) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.threadPost = threadPost;
        this.threadPostReply = threadPostReply;

        this.replies = (replies == null ? new ArrayList<TopicSubReply>() : replies);

    }

    private SpannableString createUserLink(String name, int color, String uid) {
        SpannableString link = new SpannableString(name);
        // The span covers every character of name, so an empty name yields a link with nothing to
        // tap.
        link.setSpan(new UserLinkSpan(this, uid, color), 0, name.length(), 0);

        return link;
    }

    private SpannableStringBuilder buildContentText(String content, TopicSubReply reply) {

        SpannableStringBuilder result = null;
        // Parsing runs only when the content has both "@" and a space. Any other content is
        // returned unchanged, so "@tom" alone never becomes a link.
        if (!StringUtils.isEmpty(content) && content.contains("@") && content.contains(" ")) {
            result = new SpannableStringBuilder();
            // Each word is written back followed by one space, so the result gains a trailing
            // space. Example: "hi @tom ok" gives words "hi", "@tom" and "ok". "@tom" splits into
            // "" and "tom", and "tom" becomes a link "@tom" if isAt accepts it, giving "hi @tom ok
            // ".
            String[] words = content.split(" ");
            for (int i = 0; i < words.length; i++) {
                if (words[i].contains("@")) {
                    String[] parts = words[i].split("@");
                    for (int j = 0; j < parts.length; j++) {
                        // Only the text after the last "@" in a word can become a link. If isAt
                        // rejects it, it is appended as plain text with its "@".
                        if (j == parts.length - 1) {
                            if (reply.isAt(parts[j])) {
                                String uid = reply.getAtUid(parts[j]);
                                result.append(createUserLink("@" + parts[j],
                                        context.getResources().getColor(R.color.fm_common_white), uid));

                                result.append(" ");
                            } else {
                                // When j is above 0, the "@" removed by split is put back. A word
                                // such as "x@" splits to "x" alone, so it is written as "x".
                                result.append(j > 0 ? "@" + parts[j] : parts[j]);
                                result.append(" ");
                            }
                        } else {
                            result.append(parts[j]);
                            // Trace for "a@b@c", which splits into "a", "b" and "c". At j=0, "a"
                            // and then "@" are appended (0 < 1). At j=1, "b" is appended with no
                            // "@" (1 < 1 fails). j=2 is the last part and gets its "@" only from
                            // the link text or the plain-text branch.
                            if (j < parts.length - 2) {
                                result.append("@");
                            }
                        }
                    }
                } else {
                    result.append(words[i]);
                    result.append(" ");
                }
            }

        } else {
            result = new SpannableStringBuilder(content);
        }

        return result;
    }

    public TopicSubReply getReply(int position) {
        return replies.get(position);
    }

    public int getCount() {
        return replies.size();
    }

    public Object getItem(int position) {
        return getReply(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.thread_post_reply_reply_item, null);

        }

        TextViewFixTouchConsume txt_content = (TextViewFixTouchConsume) ViewFinder.findView(
                convertView, R.id._thread_post_reply_item_txt_reply_content);

        TopicSubReply reply = getReply(position);
        String fromName = reply.getFromName();
        String content = reply.getContent();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The sender's name is white when the sender created the thread and orange2 otherwise.
        builder.append(createUserLink(fromName,
                (reply.getFromUid().equals(threadPost.getCreateBy()) ? context
                        .getResources().getColor(R.color.fm_common_white) : context
                        .getResources().getColor(R.color.fm_common_orange2)), reply
                .getFromUid()));

        // The " 回复 " segment and the recipient's link are added only when the recipient is this
        // reply's provider or the sender themself.
        if (reply.getToUid().equals(threadPostReply.getProvider())
                || reply.getToUid().equals(reply.getFromUid())) {
            SpannableString ss = new SpannableString(" 回复 ");
            ss.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            R.color.fm_common_orange)), 0, ss.length(), 0);
            builder.append(ss);

            String toName = reply.getToName();
            builder.append(createUserLink(toName,
                    context.getResources().getColor(R.color.fm_common_orange2),
                    reply.getToUid()));
        }
        builder.append("：");

        builder.append(buildContentText(content, reply));
        // Set on every bind so the ClickableSpans in a recycled row still respond to taps.
        txt_content.setMovementMethod(SafeLinkMovementMethod.getInstance());
        txt_content.setText(builder, TextView.BufferType.SPANNABLE);
        return convertView;
    }
}
