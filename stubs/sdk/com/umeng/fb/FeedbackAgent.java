// Stand-in for the Umeng feedback SDK (not served by any registry): the members the app calls.
// There is no feedback server: sync fetches nothing, and the feedback screen is not shown.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	/**
	 * Only logged here; Umeng starts its feedback screen from it.
	 */
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.d("FeedbackAgent", "sync: no feedback server");
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "feedback screen requested from " + context);
	}
}
