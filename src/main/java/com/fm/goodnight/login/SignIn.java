/*
 * Shared handling for the QQ and WeChat sign-ins: onComplete copies the profile map into a new
 * UserInfo, stores it through UserSession, then notifies every LoginListener registered with
 * MyApplication; onCancel only logs a warning.
 */
package com.fm.goodnight.login;

import android.app.Activity;

import com.fm.goodnight.account.LoginListener;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;

import java.util.Map;

/**
 * What a third-party sign-in does with its answer: the profile becomes the saved user and the
 * LoginListener listeners are told; a cancelled sign-in changes nothing.
 */
abstract class SignIn {
	final Activity activity;

	SignIn(Activity activity) {
		this.activity = activity;
	}

	public void onComplete(Object profile) {
		UserInfo user = new UserInfo();
		user.assembly((Map) profile);
		// The user is saved before any listener runs, so listeners are called after the session
		// already holds it.
		UserSession.getInstance(activity).saveUser(user);
		for (LoginListener listener : MyApplication.getInstance().getListeners(LoginListener.class)) {
			listener.onLoginSucceeded(user);
		}
	}

	public void onCancel() {
		Logger.logWarning(getClass().getSimpleName(), "sign-in cancelled");
	}
}
