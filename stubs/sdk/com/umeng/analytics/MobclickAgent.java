// Stand-in for the Umeng analytics SDK (not served by any registry): the members the app calls.
// Nothing is sent anywhere; page and event calls are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debug;

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		// Logs only after setDebugMode(true); Umeng's agent records and uploads events whether
		// debug is on or not.
		if (debug) Log.d(TAG, "event " + eventId + " " + map + " " + value);
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void onPageStart(String page) {
		if (debug) Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		if (debug) Log.d(TAG, "page end " + page);
	}

	public static void onResume(Context context) {
		if (debug) Log.d(TAG, "resume " + context);
	}

	public static void onPause(Context context) {
		if (debug) Log.d(TAG, "pause " + context);
	}
}
