/*
 * Toggles the reply menu owned by DetailActivity, using the adapter's activeView to remember which
 * reply button last opened it.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.util.DeviceUtil;

class ReplyClickListener implements View.OnClickListener {
	final ThreadPostAdapter adapter;
	final ThreadPostReply reply;
	final int position;

	ReplyClickListener(ThreadPostAdapter adapter, ThreadPostReply reply,
			int position) {
		this.adapter = adapter;
		this.reply = reply;
		this.position = position;
	}

	// A second click on the same button closes the menu, otherwise it opens beside the button
	public void onClick(View view) {
		if (this.adapter.activeView != null
				&& view.equals(this.adapter.activeView)) {
			this.adapter.activity.dismissReplyMenu();
			this.adapter.activeView = null;
		} else {
			this.adapter.activeView = view;
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// The menu's x is the button's screen x minus replyWidth dp converted to pixels, minus
			// 12 more pixels, which places it left of the button. Its y is 3 pixels above the
			// button's top.
			this.adapter.activity
					.showReplyMenu(
							this.adapter.headerView,
							location[0]
									- DeviceUtil
											.dpToPx(this.adapter.replyWidth)
									- 12, location[1] - 3, reply, position);
		}
	}
}
