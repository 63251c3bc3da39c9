/*
 * Reports device facts: converts dp to pixels with the application's display density, classifies
 * the screen as phone or tablet, reads the full screen size, reads the installed version name of a
 * fixed package, and checks whether an active network is connected. The methods are static and
 * keep no state. dpToPx uses the application instance, while the other methods use the Context
 * they are given.
 */
package com.fm.goodnight.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fm.goodnight.common.MyApplication;

public class DeviceUtil {
	private static String PACKAGE_NAME = "com.fm.goodnight";

	/**
	 * 将dp转换成像素
	 * 
	 * @param dp
	 */
	public static int dpToPx(float dp) {
		float density = MyApplication.instance.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dp * density + 0.5f);
	}

	public static boolean isTablet(Context context) {
		// Only the size bits of screenLayout are kept; both LARGE and XLARGE count as tablet
		// because the size constants grow with screen size.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 获取当前设备类型
	 */
	public static String getDeviceType(Context context) {
		return isTablet(context) ? "Android_Pad" : "Android_Phone";
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// From API 17, getRealMetrics includes system decoration such as the navigation bar; older
		// versions fall back to getMetrics, which can report a smaller area.
		if (Build.VERSION.SDK_INT >= 17)
			wm.getDefaultDisplay().getRealMetrics(dm);
		else
			wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= 17)
			wm.getDefaultDisplay().getRealMetrics(dm);
		else
			wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取当前应用版本名字
	 */
	public static String getAppVersion(Context context) {
		// Any failure leaves this empty string, so callers never see an exception from the lookup.
		String version = "";
		try {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(
						PACKAGE_NAME, 0);
				if (info != null)
					version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// any other failure leaves the version empty
		}
		return version;
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no default network this is null, which is reported as not connected.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}
}
