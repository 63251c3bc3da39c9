/*
 * Shows short messages as toasts built from the application context, or as one shared popup bar
 * over a parent view. DismissHandler closes the popup through message 2 after the given number of
 * seconds. Showing the popup again cancels the pending close, so only the newest timer applies.
 */
package com.fm.goodnight.common;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fm.goodnight.R;
import com.fm.goodnight.util.DeviceUtil;

public class Toaster {

	private static PopupWindow popupWindow;
	private static View popupView;
	/**
	 * Created when the class loads, so the Handler is bound to the Looper of the thread that first
	 * uses Toaster.
	 */
	private static Handler handler = new DismissHandler();

	/**
	 * Has no effect when the popup was never created or is already hidden.
	 */
	public static void dismissPopup() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public static void showToast(int resid) {
		showToast(MyApplication.appContext.getString(resid));
	}

	public static void showPopup(Context context, View parent,
			OnClickListener clickListener, int time, String message) {
		// 消息 2：关闭弹窗
		handler.removeMessages(2);
		// The popup and its view are built once and reused, so the context from later calls is
		// ignored; the click listener is each call's own.
		if (popupWindow == null || popupView == null) {
			popupView = LayoutInflater.from(context).inflate(
					R.layout.update_popwindow_toast, null);
			// Creates a bar that is full width and 48 dp tall.
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					DeviceUtil.dpToPx(48f));
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setOutsideTouchable(false);
		}
		((RelativeLayout) popupView.findViewById(R.id.in_popwindow))
				.setOnClickListener(clickListener);
		TextView updateMessage = (TextView) popupView
				.findViewById(R.id.update_popwindow_toast_msg);
		updateMessage.setText(message);
		// With no gravity, the offsets place the bar at the left edge, 25 dp below the top of the
		// window that holds the parent view.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0,
				DeviceUtil.dpToPx(25f));
		// The time is given in seconds; for example, 3 schedules the close 3000 ms later.
		handler.sendEmptyMessageDelayed(2, time * 1000);
	}

	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(String text, int duration){
		Toast.makeText(MyApplication.appContext, text, duration).show();
	}

	public static void showLongToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}

}
