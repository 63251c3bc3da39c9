/*
 * Listener contract told by UserSession.saveUser after the user is stored, before avatars refresh.
 */
package com.fm.goodnight.account;

import com.fm.goodnight.common.BaseView;
import com.fm.goodnight.data.domain.UserInfo;

/**
 * Told when the signed-in user's data is saved.
 */
public interface UserLoginCallback extends BaseView {
	void onUserLogin(UserInfo userInfo);
}
