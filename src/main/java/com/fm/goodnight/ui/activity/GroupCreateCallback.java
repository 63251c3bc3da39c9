/*
 * Completes a group-creation submission from GroupCreateActivity. Both outcomes clear isSubmitting
 * and close the loading dialog. Success opens GroupCreateSuccessActivity and finishes the creation
 * screen, and failure logs the status code and shows a long retry toast.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class GroupCreateCallback extends JsonResponseListener{
	private final GroupCreateActivity activity;

	GroupCreateCallback(GroupCreateActivity activity) {
		this.activity = activity;
	}

	protected void onSuccess(Map map) {
		activity.isSubmitting = false;
		Logger.logWarning("GroupCreateActivity", "ok");
		activity.dismissLoading();
		Toaster.showLongToast("发送成功");
		activity.openActivity(GroupCreateSuccessActivity.class);
		activity.finish();
	}

	@Override
	protected void assembly(Object result) {
		onSuccess((Map) result);
	}

	@Override
	protected void fail(int statusCode, String content) {
		Logger.logErrorCode("GroupCreateActivity", content, statusCode);
		activity.dismissLoading();
		activity.isSubmitting = false;
		Toaster.showLongToast("发送失败，请稍后再试");
	}
}
