/*
 * Login and user checks are thin delegates to BaseActivity. isConsultant reads the saved user from
 * UserSession.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.util.DataUtil;

/**
 * Base of the radio's plain screens: BaseActivity's login and user checks under the names
 * BBSMainActivity calls.
 */
public class AppActivity extends BaseActivity {

	/** Sends a logged-out user to LoginActivity and returns false, like checkLogin. */
	public boolean isLoggedIn() {
		return checkLogin();
	}

	/**
	 * Delegates to BaseActivity's isCurrentUser with the given uid.
	 */
	public boolean isOwner(String uid) {
		return isCurrentUser(uid);
	}

	/** True when the logged-in user is a counselor. */
	public boolean isConsultant() {
		// With no saved user the result is false, and DataUtil is not called.
		UserInfo user = UserSession.getInstance(this).getUser();
		return user != null && DataUtil.isVip(user.getId());
	}
}
