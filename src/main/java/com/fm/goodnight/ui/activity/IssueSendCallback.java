/*
 * Completes sending a new post from IssueActivity. Both outcomes clear the sending flag and close
 * the loading dialog. Success records the send time, takes 20 from the application's points,
 * reports the post event, posts IssueSendDelayTask on the application two seconds later and
 * finishes the screen. Failure logs the error code and shows a retry toast.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.ResponseListener;
import com.fm.goodnight.util.SharedPrefs;

import java.util.Map;

class IssueSendCallback extends ResponseListener{
	private final IssueActivity activity;

	IssueSendCallback(IssueActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onFailure(int errorCode, String reason) {
		Logger.logErrorCode("IssueActivity", reason, errorCode);
		activity.dismissLoading();
		activity.sending = false;
		Toaster.showLongToast("发送失败，请稍后再试");
	}

	protected void onSuccess(Map map) {
		activity.sending = false;
		Logger.logWarning("IssueActivity", "ok");
		activity.dismissLoading();
		Toaster.showLongToast("发送成功");
		SharedPrefs.putLong("sendTime", System.currentTimeMillis());
		MyApplication.getInstance().setPoints(MyApplication.getInstance().getPoints() - 20);
		activity.reportEvent("event_threadpost", "threadpost");
		MyApplication.getInstance().postDelayed(new IssueSendDelayTask(this), 2000L);
		activity.finish();
	}

	@Override
	protected void onResponse(Object result) {
		onSuccess((Map) result);
	}
}
