// Stand-in for the QQ Connect SDK (Tencent's QQ sign-in and share to QQ / QZone; not served by any registry),
// in a simplified shape. There is no QQ here: login answers onCancel unless a test has called setUser with the
// QQ user's profile; a share is kept in lastShare and answers onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class Tencent {
	private static Map user;
	public static Bundle lastShare;

	public interface Listener {
		void onComplete(Object response);

		void onCancel();
	}

	public static void setUser(Map profile) {
		user = profile;
	}

	public static void login(Activity activity, Listener listener) {
		// Answers at once; real QQ sign-in answers after the user confirms in QQ.
		if (user == null) listener.onCancel(); else listener.onComplete(user);
	}

	public static void share(Activity activity, Bundle params, Listener listener) {
		lastShare = params;
		listener.onComplete(params);
	}
}
