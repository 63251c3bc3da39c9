/*
 * Watches an ATActivity search field: each text change is passed straight to the activity's
 * search, and after each change the watcher records whether the field is now empty.
 */
package com.fm.goodnight.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher{
	final ATActivity activity;
	private boolean wasEmpty;
	
	EditTextWatcher(ATActivity activity){
		this.activity=activity;
		wasEmpty=true;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		if(TextUtils.isEmpty(editable)){
			if(!wasEmpty){
				wasEmpty=true;
			}
		}else{
			if(wasEmpty){
				wasEmpty=false;
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// Runs on every change, including one that empties the field, so search also receives an
		// empty string.
		activity.search(text.toString());
	}

}
