/*
 * Handler where message 2 hides the shared Toaster popup and message 1 is ignored.
 */
package com.fm.goodnight.common;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
	

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			break;
		case 2:
			Toaster.dismissPopup();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
