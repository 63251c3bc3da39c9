/*
 * Handles the server's answer to saving a test result. On success it clears saving, dismisses the
 * loading view and swaps Save for Back; a non-null map also supplies resultId for sharing and then
 * leaves the screen. On failure it clears saving, dismisses loading and shows a toast, leaving
 * Save visible for another try.
 */
package com.fm.goodnight.ui.fragment;

import android.view.View;

import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.common.Toaster;

import java.util.Map;

class TestSaveCallback extends JsonResponseListener {
	final TestResultFragment fragment;
	TestSaveCallback(TestResultFragment testResultFragment) {
		super();
		fragment = testResultFragment;
	}
	@Override
	protected void assembly(Object data) {
		handleResult((Map) data);
	}

	protected void handleResult(Map dataMap) {
		fragment.saving = false;
		fragment.hideLoading();
		fragment.backButton.setVisibility(View.VISIBLE);
		// INVISIBLE hides Save but keeps its space in the layout.
		fragment.saveButton.setVisibility(View.INVISIBLE);
		// A null map leaves the user on the screen with only Back visible.
		if (dataMap != null) {
			String resultId = ErrorCodeUtil.toStringValue(dataMap.get("resultId"));
			fragment.activity.initShare(resultId);
			fragment.goBack();
		}
	}

	@Override
	protected void fail(int errorNo, String errorMsg) {
		fragment.saving = false;
		fragment.hideLoading();
		Toaster.showToast("保存失败，请稍后在试");
	}
}
