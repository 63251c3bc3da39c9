/*
 * Gives every tab in the profile tab strip the same main green color from the fragment's
 * resources, whatever the position.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.R;
import com.fm.goodnight.widget.slidetablayout.SlideTabColorProvider;

class MineTabColorizer implements SlideTabColorProvider {

	final MineFragment fragment;
	
	MineTabColorizer(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getTabColor(int position) {
		return fragment.getResources().getColor(R.color.main_green);
	}
}
