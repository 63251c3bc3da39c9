/*
 * Main-thread side of BBSMainActivity's thread loading. Each message from ThreadCallback first
 * stops the list's loading indicator, then either updates the adapter or reports the error.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

/**
 * Applies ThreadCallback's results to BBSMainActivity: 4 replaces the list, 3 appends, -1 and 0
 * are errors (106: no more threads).
 */
class ThreadHandler extends Handler {
    final BBSMainActivity activity;

    ThreadHandler(BBSMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every message, including unknown what values, so any reply ends the
        // indicator.
        activity.threadList.stopLoading();
        switch (msg.what) {
            case 4:
                activity.threads = (List<ThreadPost>) msg.obj;
                activity.threadAdapter.setThreadPosts(activity.threads);
                break;
            case 3:
                // After a load-more, threads holds only the newest page, not the whole list the
                // adapter shows.
                activity.threads = (List<ThreadPost>) msg.obj;
                activity.threadAdapter.addThreadPosts(activity.threads);
                break;
            case -1:
            case 0:
                // NO_DATA on either refresh or load-more turns off pull-to-load. Any other code
                // only shows a toast and leaves pull-to-load enabled.
                if (ErrorCodeUtil.getErrorCode(msg.obj) == JsonResponseListener.NO_DATA) {
                    activity.threadList.setPullLoadEnable(false);
                } else {
                    Toaster.showToast(activity.getString(R.string.loading_error));
                }
                break;
        }
    }
}
