/*
 * Tap handler for a reply's menu button. It toggles one reply menu for the whole
 * PrivatePostAdapter, using the adapter's activeView field as state shared by all reply rows. It
 * places the menu from the button's screen location.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.util.DeviceUtil;

class PrivateReplyClickListener implements View.OnClickListener {
    final PrivatePostAdapter adapter;
    final ThreadPostReply reply;
    final int position;

    PrivateReplyClickListener(PrivatePostAdapter adapter, ThreadPostReply reply, int position) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A second tap on the same button closes the menu; a tap on another reply's button moves
        // the menu there.
        if (adapter.activeView != null && view.equals(adapter.activeView)) {
            adapter.activity.dismissReplyMenu();
            adapter.activeView = null;
        } else {
            adapter.activeView = view;

            // Example: a button at (900, 400) with dpToPx(replyWidth) = 240 gives x = 900 − 240 −
            // 12 = 648 and y = 397.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            // x is the button's x minus replyWidth converted to px, minus 12px; y is the button's
            // y minus 3px.
            adapter.activity.showReplyMenu(adapter.headerView, location[0] - DeviceUtil.dpToPx(adapter.replyWidth)-12, location[1]-3, reply, position);
        }
    }
}
