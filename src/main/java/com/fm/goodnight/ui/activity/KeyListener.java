/*
 * Key listener for MainWebActivity's WebView.
 */
package com.fm.goodnight.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in MainWebActivity's page history while there is one.
 */
class KeyListener implements View.OnKeyListener {
	final MainWebActivity activity;

	KeyListener(MainWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of Back is consumed, and only while the page has history. Returning
		// false lets the key reach the next handler, so Back with no history falls through to the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& activity.webView.canGoBack()) {
			activity.webView.goBack();
			return true;
		}
		return false;
	}
}
