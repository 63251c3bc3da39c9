/*
 * Result handler for SubReplyActivity's report request. JsonResponseListener routes success to
 * assembly and failure to fail, and each path shows one toast.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

/**
 * Only shows a toast for the report result. The response data is not read.
 */
class SubReplyReportCallback extends JsonResponseListener{
	final SubReplyActivity activity;
	
	SubReplyReportCallback(SubReplyActivity activity){
		this.activity=activity;
	}
	
	protected void onReportSuccess(Map<String,Object> data){
		Toaster.showToast("举报成功");
	}
	
	@Override
	protected void assembly(Object result) {
		Map<String,Object> data=(Map<String,Object>)result;
		onReportSuccess(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		// The error code and message are dropped, so every failure shows the same toast.
		Toaster.showToast("举报失败，请稍后再试");
	}

}
