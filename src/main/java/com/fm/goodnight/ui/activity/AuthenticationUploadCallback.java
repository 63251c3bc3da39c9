/*
 * Receives the result of AuthenticationActivity's upload, which ResponseListener routes to
 * onFailure or onResponse. Both paths clear the activity's uploading flag, dismiss its loading
 * dialog and show a toast. Only success also stores the send time and resets the activity's
 * imageView to the btn_touxiang_f drawable.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.ResponseListener;
import com.fm.goodnight.util.SharedPrefs;

import java.util.Map;

/**
 * Handles the upload result. Both outcomes reset uploading and dismiss the loading dialog, so
 * another send is possible.
 */
class AuthenticationUploadCallback extends ResponseListener {


    AuthenticationUploadCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(int errorCode,String errorReason) {
        Logger.logErrorCode("IssueActivity",errorReason,errorCode);
        this.activity.dismissLoading();
        // Cleared on failure so the user can retry.
        this.activity.uploading = false;
        Toaster.showLongToast("发送失败，请稍后再试");
    }

    @Override
    protected void onResponse(Object dataSource) {
        // The response is cast to a raw Map, so a non-Map result throws ClassCastException before
        // any state is reset.
        this.onSendSuccess((Map)dataSource);
    }

    protected void onSendSuccess(Map executionResult) {
        // The flag is cleared before the dialog and toast, the same order as on failure.
        this.activity.uploading = false;
        Logger.logWarning("IssueActivity","ok");
        this.activity.dismissLoading();
        Toaster.showLongToast("发送成功");
        // Records the send time in milliseconds under the sendTime preference.
        SharedPrefs.putLong("sendTime", System.currentTimeMillis());
        this.activity.imageView.setImageResource(R.drawable.btn_touxiang_f);
    }

    final AuthenticationActivity activity;
}
