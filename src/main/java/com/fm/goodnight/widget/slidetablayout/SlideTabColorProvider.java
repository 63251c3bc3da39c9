package com.fm.goodnight.widget.slidetablayout;

/**
 * Gives SlidingTabLayout the indicator color of a tab. Implementers override either getTabColor
 * or getIndicatorColor (both spellings are in use); the layout calls getTabColor.
 */
public interface SlideTabColorProvider {
	default int getTabColor(int position) {
		return getIndicatorColor(position);
	}

	default int getIndicatorColor(int position) {
		return 0xFF33B5E5;
	}
}
