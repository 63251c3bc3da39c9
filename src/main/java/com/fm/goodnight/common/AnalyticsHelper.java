/*
 * Thin static wrappers over the Umeng MobclickAgent analytics calls. onEvent first adds the OS
 * version, app version and device model to the event's map, then forwards the map with the
 * duration as the event value.
 */
package com.fm.goodnight.common;

import android.content.Context;
import android.os.Build;

import com.fm.goodnight.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsHelper {
	public static void onEvent(Context context, String eventId, Map<String, String> map, int duration) {
		// A null map is forwarded as is, without the device fields. A non-null map is changed in
		// place, so the caller sees the added keys.
		if (map != null) {
			map.put("osVersion", Build.VERSION.RELEASE);
			map.put("appVersion", DeviceUtil.getAppVersion(context));
			map.put("model", Build.MODEL);
		}
		MobclickAgent.onEventValue(context, eventId, map, duration);
	}

	public static void setDebugMode(Boolean debug) {
		MobclickAgent.setDebugMode(debug);
	}

	public static void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

}
