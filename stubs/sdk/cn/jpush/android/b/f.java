// Stand-in for the JPush client SDK class the app imports (the client is not served by any
// registry): the intent actions and extra keys its receiver reads, and the silence-time setting.
// There is no push server; pushes reach the app as broadcasts with these actions.
package cn.jpush.android.b;

import android.content.Context;

public class f {
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String a_3 = "cn.jpush.android.intent.CONNECTION";
	public static final String m_2 = "cn.jpush.android.REGISTRATION_ID";
	public static final String u = "cn.jpush.android.MESSAGE";
	public static final String y = "cn.jpush.android.NOTIFICATION_ID";
	public static final String x = "cn.jpush.android.EXTRA";
	public static final String t = "cn.jpush.android.ALERT";
	public static final String l_2 = "cn.jpush.android.CONNECTION_CHANGE";

	/** The daily time span, start to end hour and minute, in which notifications make no sound. */
	public static int[] silenceTime = new int[4];

	public static void a(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		silenceTime = new int[] {startHour, startMinute, endHour, endMinute};
	}
}
