/*
 * Makes an @mention clickable. Tapping it starts UserInfoDetailActivity from the adapter's
 * activity with the user id in the "uid" extra, and the text is drawn in the given color without
 * an underline.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

class MentionSpan extends ClickableSpan {
    final String uid;
    final int color;
    final SubReplyAdapter adapter;

    MentionSpan(SubReplyAdapter adapter, String uid, int color) {
        super();
        this.adapter = adapter;
        this.uid = uid;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, UserInfoDetailActivity.class);
        intent.putExtra("uid", uid);
        adapter.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
