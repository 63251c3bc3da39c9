/*
 * Per-user flag in SharedPrefs under the key "hasNew_" plus the uid, so a null uid uses
 * "hasNew_null", and a role check on the signed-in user.
 */
package com.fm.goodnight.util;

import com.fm.goodnight.data.domain.UserInfo;

/**
 * Whether a user has news (replies, invitations, @-mentions) not yet seen in the message box.
 */
public class DataUtil {

	/** A push brought news for this user. */
	public static void markHasNew(String uid) {
		SharedPrefs.putBoolean("hasNew_" + uid, true);
	}

	public static boolean hasNew(String uid) {
		return SharedPrefs.getBoolean("hasNew_" + uid, false);
	}

	/** The user opened the message box: the news is seen. */
	public static void clearHasNew(String uid) {
		SharedPrefs.putBoolean("hasNew_" + uid, false);
	}

	/** Counselors are shown with the VIP mark. */
	public static boolean isVip(String uid) {
		UserInfo user = UserInfo.getUserInfo();
		// True only when uid is the signed-in user's own id and that user's role text contains
		// "COUNSELOR"; any other uid gives false.
		return user != null && uid != null && uid.equals(user.getId()) && user.getRole() != null
				&& user.getRole().contains("COUNSELOR");
	}
}
