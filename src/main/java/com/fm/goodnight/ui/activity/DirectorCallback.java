/*
 * Receives the director request's result through JsonResponseListener's assembly and fail hooks.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

/**
 * The director's details for DirectorActivity: the intro goes into introView; the fields passed
 * in stay as shown.
 */
class DirectorCallback extends JsonResponseListener {
    final DirectorActivity activity;

    DirectorCallback(DirectorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void assembly(Object result) {
        // The result must be a Map. Only its intro value is read, and it goes through
        // ErrorCodeUtil.asString before display.
        activity.introView.setText(ErrorCodeUtil.asString(((Map) result).get("intro")));
    }

    @Override
    protected void fail(int code, String message) {
        // Failure only logs the code and message, so introView keeps whatever text it had.
        Logger.logErrorCode("DirectorActivity", message, code);
    }
}
