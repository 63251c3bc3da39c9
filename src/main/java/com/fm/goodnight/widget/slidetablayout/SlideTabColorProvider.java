/*
 * Maps a tab position to the ARGB color of its indicator.
 */
package com.fm.goodnight.widget.slidetablayout;

/**
 * Gives SlidingTabLayout the indicator color of a tab.
 */
public interface SlideTabColorProvider {
	int getTabColor(int position);
}
