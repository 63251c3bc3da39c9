/*
 * Starts a WeChat sign-in through WXAPI, with SignIn's onComplete and onCancel handling the reply
 * as its listener.
 */
package com.fm.goodnight.login;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.WXAPI;

/**
 * Signs in with WeChat.
 */
public class WxLogin extends SignIn implements WXAPI.Listener {
	public WxLogin(Activity activity) {
		super(activity);
	}

	public void login() {
		WXAPI.login(activity, this);
	}
}
