/*
 * Starts a QQ sign-in through the Tencent SDK, with SignIn's onComplete and onCancel handling the
 * reply as its listener.
 */
package com.fm.goodnight.login;

import android.app.Activity;

import com.tencent.tauth.Tencent;

/**
 * Signs in with QQ.
 */
public class QqLogin extends SignIn implements Tencent.Listener {
	public QqLogin(Activity activity) {
		super(activity);
	}

	public void login() {
		Tencent.login(activity, this);
	}
}
