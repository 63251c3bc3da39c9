/*
 * Extends BaseView. The method is called once the user signs out.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * View callback fired when the user signs out; nothing is passed with it.
 */
public interface UserLogoutCallback extends BaseView {
	public void onUserLogout();
}
