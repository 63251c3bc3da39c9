/*
 * Opens DetailActivity for one topic id when a push popup is tapped, then closes the popup.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.common.Toaster;

class DetailClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("tid", this.tid);
        Intent intent = new Intent(this.activity,DetailActivity.class);
        intent.putExtras(data);
        // NEW_TASK with CLEAR_TOP: if a DetailActivity is already in the task, the activities
        // above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        Toaster.dismissPopup();
    }

    DetailClickListener(BaseActivity activity, String tid) {
        this.activity = activity;
        this.tid = tid;
    }

    final String tid;
    final BaseActivity activity;
}
