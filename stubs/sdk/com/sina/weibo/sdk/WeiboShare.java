// Stand-in for the Weibo SDK's share (not served by any registry), in a simplified shape: there is no Weibo here;
// a share is kept in lastShare and answers onComplete.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.os.Bundle;

public class WeiboShare {
	public static Bundle lastShare;

	public interface Listener {
		void onComplete(Object response);
	}

	public static void share(Activity activity, Bundle params, Listener listener) {
		lastShare = params;
		// Answers before share returns, with params as response.
		listener.onComplete(params);
	}
}
