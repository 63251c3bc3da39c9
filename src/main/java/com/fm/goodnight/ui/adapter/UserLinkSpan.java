/*
 * Clickable user name inside a reply line. A tap opens UserInfoDetailActivity with the uid under
 * "uid". The one exception is a private thread whose creator has this uid; that tap does nothing.
 * updateDrawState paints the span in its given color with no underline, replacing the default link
 * look.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

class UserLinkSpan extends ClickableSpan {
    final TopicReplyAdapter adapter;
    final String uid;
    final int color;

    UserLinkSpan(TopicReplyAdapter adapter, String uid, int color) {
        this.adapter = adapter;
        this.uid = uid;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (adapter.threadPost.isPrivate() && uid.equals(adapter.threadPost.getCreateBy())) {

        } else {
            Intent intent = new Intent();
            intent.setClass(adapter.context,
                    UserInfoDetailActivity.class);
            intent.putExtra("uid", uid);
            adapter.context.startActivity(intent);
        }

    }

    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
