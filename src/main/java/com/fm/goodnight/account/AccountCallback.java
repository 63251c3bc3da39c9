/*
 * Callback contract for a session check, receiving the signed-in user or null.
 */
package com.fm.goodnight.account;

import com.fm.goodnight.data.domain.UserInfo;

/**
 * Told the result of a session check: the signed-in user, or null.
 */
public interface AccountCallback {
	void onAccountChecked(UserInfo user);
}
