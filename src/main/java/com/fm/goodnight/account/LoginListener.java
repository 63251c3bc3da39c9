/*
 * Listener contract for successful sign-ins, kept like other BaseView listeners in MyApplication's
 * registry by interface.
 */
package com.fm.goodnight.account;

import com.fm.goodnight.common.BaseView;
import com.fm.goodnight.data.domain.UserInfo;

/**
 * Told when a sign-in succeeds.
 */
public interface LoginListener extends BaseView {
	void onLoginSucceeded(UserInfo user);
}
