/*
 * Login screen with two login helpers, QqLogin and WxLogin, each started from its own button, plus
 * a close button. From onCreate to onDestroy the activity is registered with MyApplication as a
 * LoginListener. On success it shows a toast and closes.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fm.goodnight.R;
import com.fm.goodnight.account.LoginListener;
import com.fm.goodnight.login.QqLogin;
import com.fm.goodnight.login.WxLogin;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.UserInfo;

/**
 * Login screen with two third-party login buttons. The field wxLoginHelper holds a WxLogin and
 * serves button_login_wx.
 */
public class LoginActivity extends ToolbarActivity implements View.OnClickListener,
		LoginListener {
	private ImageButton qqLoginButton;
	private ImageButton wxLoginButton;
	private ImageButton closeButton;
	private QqLogin qqLoginHelper;
	private WxLogin wxLoginHelper;

	@Override
	public void onLoginSucceeded(UserInfo user) {
		// Success always closes this screen after the toast.
		Toaster.showLongToast("登录成功");
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login_qq:
			// The helpers are built in onCreate before the buttons get their listeners, so a click
			// always finds them set.
			qqLoginHelper.login();
			break;
		case R.id.button_login_wx:
			wxLoginHelper.login();
			break;
		case R.id.button_close:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registration happens before the helpers exist, and onDestroy removes it, so the
		// registration matches this activity's lifetime.
		MyApplication.getInstance().register(LoginListener.class, this);
		// Each helper is given this activity when it is built.
		qqLoginHelper = new QqLogin(this);
		wxLoginHelper = new WxLogin(this);
		qqLoginButton = (ImageButton) findViewById(R.id.button_login_qq);
		qqLoginButton.setOnClickListener(this);
		wxLoginButton = (ImageButton) findViewById(R.id.button_login_wx);
		wxLoginButton.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.button_close);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregister(LoginListener.class, this);
	}
}
