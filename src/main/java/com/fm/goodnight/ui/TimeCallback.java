/*
 * Lets a view be told of a new time value as a long.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

public interface TimeCallback extends BaseView {
	public void onTimeChanged(long time);
}
