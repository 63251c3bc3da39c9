/*
 * Gives every tab in the channel tab strip the same blue color, read from the fragment's resources
 * on each call.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.R;
import com.fm.goodnight.widget.slidetablayout.SlideTabColorProvider;

class ChannelTabColorizer implements SlideTabColorProvider {

	final ChannelTabFragment	fragment;
	
	ChannelTabColorizer(ChannelTabFragment fragment) {
		this. fragment = fragment;
	}

	@Override
	public int getTabColor(int position) {
		return fragment.getResources().getColor(R.color.blue);
	}
}
