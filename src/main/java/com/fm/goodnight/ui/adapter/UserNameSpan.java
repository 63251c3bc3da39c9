/*
 * Makes a run of mention text clickable; a tap opens UserInfoDetailActivity with the user's id
 * under "uid", the same way UserClickListener does for avatars.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

class UserNameSpan extends ClickableSpan {
	final ThreadPostAdapter adapter;
	final String userId;
	final int color;

	UserNameSpan(ThreadPostAdapter adapter, String userId, int color) {
		super();
		this.adapter = adapter;
		this.userId = userId;
		this.color = color;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.adapter.activity, UserInfoDetailActivity.class);
		intent.putExtra("uid", this.userId);
		this.adapter.activity.startActivity(intent);
	}

	/**
	 * Draws the mention in the given color and turns off the underline that ClickableSpan draws by
	 * default.
	 */
	public void updateDrawState(TextPaint paint) {
		paint.setColor(this.color);
		paint.setUnderlineText(false);
	}
}
