// Stand-in for the Umeng update SDK (not served by any registry): there is no update server, so
// a check never finds a newer version.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		// Context is ignored; only logs.
		Log.d("UmengUpdateAgent", "update check: no update server");
	}
}
