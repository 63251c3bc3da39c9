/*
 * More-button handler for SubReplyAdapter rows. SubReplyAdapter's pressedView field is shared by
 * every row's listener, so only one popup is tracked at a time. The popup is anchored to
 * adapter.inputView at a place computed from the tapped button's screen position.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.util.DeviceUtil;

/**
 * Handler for a reply row's more button. The first tap shows the popup; a second tap on the same
 * button refreshes instead.
 */
class ReplyMoreClickListener implements View.OnClickListener {
    final ThreadPostReply reply;
    final SubReplyAdapter adapter;

    ReplyMoreClickListener(SubReplyAdapter subreplyadapter, ThreadPostReply threadpostreply) {
        adapter = subreplyadapter;
        reply = threadpostreply;
    }

    @Override
    public void onClick(View view) {
        // A repeat tap on the remembered view calls dismissPopup and clears it. Any other view
        // becomes the remembered one.
        if (adapter.pressedView != null && view.equals(adapter.pressedView)) {
            adapter.activity.dismissPopup();
            adapter.pressedView = null;
        } else {
            adapter.pressedView = view;
            // Example: a button at (900, 400) with dpToPx(popupWidth) = 300 puts the popup at x =
            // 900 − 300 − 12 = 588, y = 397.
            int[] topLeftLocation = new int[2];
            view.getLocationOnScreen(topLeftLocation);
            // The popup's right edge sits 12 px left of the button: x = button left −
            // dpToPx(popupWidth) − 12, and y = button top − 3.
            adapter.activity.showPopup(adapter.inputView,
                    topLeftLocation[0] - DeviceUtil.dpToPx(adapter.popupWidth) - 12,
                    topLeftLocation[1] - 3,
                    reply);
        }
    }
}
