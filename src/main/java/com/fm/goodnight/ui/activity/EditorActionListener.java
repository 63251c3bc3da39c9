/*
 * Consumes the keyboard's search action by returning true, and lets every other action through to
 * default handling by returning false.
 */
package com.fm.goodnight.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener{
	final ATActivity activity;
	
	EditorActionListener(ATActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			return true;
		}
		return false;
	}
	
}
