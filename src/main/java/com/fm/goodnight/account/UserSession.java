/*
 * Singleton front for the signed-in user that holds no user itself: every read goes back to
 * UserInfo's static store. Saving stores the user, then tells UserLoginCallback registrants and
 * after them UserChangeListener registrants, all looked up in MyApplication's registry. Clearing
 * removes the stored user and tells UserLogoutCallback registrants. checkSession answers either a
 * callback passed in or one remembered through setAccountCallback.
 */
package com.fm.goodnight.account;

import android.content.Context;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.UserLogoutCallback;
import com.fm.goodnight.user.UserChangeListener;
import com.fm.goodnight.util.StringUtils;

/**
 * The signed-in user, kept across starts in the stored UserInfo; the registered listeners hear
 * when it is saved or cleared.
 */
public class UserSession {
	private static UserSession instance;
	private AccountCallback accountCallback;

	private UserSession() {
	}

	/**
	 * Lazy creation under the class lock, so concurrent first calls all get the same instance.
	 */
	public static synchronized UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	public UserInfo getUser() {
		return UserInfo.getUserInfo();
	}

	public boolean isLoggedIn() {
		UserInfo user = getUser();
		// A stored user without an id counts as signed out.
		return user != null && !StringUtils.isEmpty(user.getId());
	}

	public void saveUser(UserInfo user) {
		UserInfo.saveUserInfo(user);
		// getListeners returns a copy, so a listener that registers or unregisters during its
		// callback does not disturb this loop.
		for (UserLoginCallback callback : MyApplication.getInstance().getListeners(UserLoginCallback.class)) {
			callback.onUserLogin(user);
		}
		for (UserChangeListener listener : MyApplication.getInstance().getListeners(UserChangeListener.class)) {
			listener.refreshAvatar();
		}
	}

	/** Signs out: the stored user is removed and the screens reset. */
	public void clear() {
		UserInfo.clearUserInfo(getUser());
		for (UserLogoutCallback callback : MyApplication.getInstance().getListeners(UserLogoutCallback.class)) {
			callback.onUserLogout();
		}
	}

	public void setAccountCallback(AccountCallback accountCallback) {
		this.accountCallback = accountCallback;
	}

	/** Tells the given callback, or else the one set, who is signed in (null for nobody). */
	public void checkSession(AccountCallback callback) {
		// A callback passed in wins over the remembered one; with neither, the check reports to
		// nobody.
		AccountCallback target = callback != null ? callback : accountCallback;
		if (target != null) {
			target.onAccountChecked(isLoggedIn() ? getUser() : null);
		}
	}
}
