/*
 * Shows a short toast saying whether a report succeeded or failed; the response content is not
 * read.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class ReportCallback extends JsonResponseListener {
    final DetailActivity activity;

    ReportCallback(DetailActivity activity){
        this.activity = activity;
    }
    protected void onReportSuccess(Map result){
        Toaster.showToast("举报成功");
    }

    @Override
    protected void assembly(Object obj) {
        onReportSuccess((Map) obj);
    }

    @Override
    protected void fail(int code, String message) {
        Toaster.showToast("举报失败，请稍后再试");
    }
}
