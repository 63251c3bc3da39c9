// Stand-in for the WeChat open SDK (WeChat sign-in and share to a friend or Moments; not served by any registry),
// in a simplified shape. There is no WeChat here: login answers onCancel unless a test has called setUser with the
// WeChat user's profile; a share is kept in lastShare and answers onComplete.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class WXAPI {
	private static Map user;
	public static Bundle lastShare;

	public interface Listener {
		void onComplete(Object response);

		void onCancel();
	}

	public static void setUser(Map profile) {
		user = profile;
	}

	public static void login(Context context, Listener listener) {
		// Answers at once; real WeChat sign-in answers later, through the WeChat app.
		if (user == null) listener.onCancel(); else listener.onComplete(user);
	}

	public static void share(Context context, Bundle params, Listener listener) {
		lastShare = params;
		listener.onComplete(params);
	}
}
