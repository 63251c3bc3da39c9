/*
 * Callback that receives a single visibility flag on each change.
 */
package com.fm.goodnight.widget;

public interface KeyboardVisibilityListener
{
	void onVisibilityChanged(boolean visible);
}
