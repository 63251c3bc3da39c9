/*
 * Tab color provider for UserInfoDetailActivity that returns the tab_text_color resource; position
 * is not read, so all tabs share one color.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.R;
import com.fm.goodnight.widget.slidetablayout.SlideTabColorProvider;

class UserInfoTabColorProvider implements SlideTabColorProvider{
	final UserInfoDetailActivity activity;
	
	UserInfoTabColorProvider(UserInfoDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public int getTabColor(int position) {
		return activity.getResources().getColor(R.color.tab_text_color);
	}
	
}
