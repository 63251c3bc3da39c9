/*
 * Touch handler on the invite search field that reacts only to a finger lift near the field's
 * right edge.
 */
package com.fm.goodnight.ui.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.fm.goodnight.util.DeviceUtil;

class InviteClearTouchListener implements View.OnTouchListener{
	private final InviteActivity activity;

	InviteClearTouchListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// a tap on the clear icon at the right edge empties the search field
			if ((int) event.getX() > v.getWidth() - DeviceUtil.dpToPx(52.0F)) {
				if (!TextUtils.isEmpty(activity.searchEdit.getText())) {
					activity.searchEdit.setText("");
					int inType = activity.searchEdit.getInputType();
					// The event is forwarded with the input type briefly set to TYPE_NULL, so the
					// field handles the touch as non-editable, and then the saved type is
					// restored.
					activity.searchEdit.setInputType(InputType.TYPE_NULL);
					activity.searchEdit.onTouchEvent(event);
					activity.searchEdit.setInputType(inType);
					// True consumes the event; an empty field or a touch elsewhere returns false
					// so normal handling runs.
					return true;
				}
			}
			break;
		}
		return false;
	}
}
