/*
 * Callback a view implements to redraw the user's avatar on request.
 */
package com.fm.goodnight.user;

import com.fm.goodnight.common.BaseView;

/**
 * Told to show the signed-in user's avatar again.
 */
public interface UserChangeListener extends BaseView {
	void refreshAvatar();
}
