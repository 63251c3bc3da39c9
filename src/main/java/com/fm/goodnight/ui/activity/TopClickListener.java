/*
 * Click listener bound to a TopActivity; its onClick ignores every click.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

class TopClickListener implements View.OnClickListener{
	final TopActivity activity;
	
	TopClickListener(TopActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
	}

}
