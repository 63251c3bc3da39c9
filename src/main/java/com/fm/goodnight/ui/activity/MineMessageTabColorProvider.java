/*
 * Returns the rg_pink colour for every tab position, so all tabs of the message screen's sliding
 * bar share one colour.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.R;
import com.fm.goodnight.widget.slidetablayout.SlideTabColorProvider;

/**
* @Description: 我的消息滑动条
*/
class MineMessageTabColorProvider implements SlideTabColorProvider{
	private final MineMessageActivity activity;

	MineMessageTabColorProvider(MineMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getTabColor(int selectPosition) {
		return activity.getResources().getColor(R.color.rg_pink);
	}
}
