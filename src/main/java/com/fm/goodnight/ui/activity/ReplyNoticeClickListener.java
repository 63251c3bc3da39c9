/*
 * onClick builds its intent from the tid, rid and isSubReply captured at construction. Sub-replies
 * open SubReplyActivity and other replies open QueryReplyActivity, both with tid and rid as string
 * extras. The stored BaseActivity starts the screen, and Toaster closes the popup only after that
 * call returns.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.common.Toaster;

/**
 * Opens the reply screen for a thread and reply from the popup of a reply push, then closes the
 * popup.
 */
class ReplyNoticeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    	Bundle data = new Bundle();
        data.putString("tid", this.tid);
        data.putString("rid",this.rid);
        Intent intent;
        // The flag only picks the target class; the extras and flags are the same for both.
        if(this.isSubReply){
            intent = new Intent(this.activity,SubReplyActivity.class);
        }else{
            intent = new Intent(this.activity,QueryReplyActivity.class);
        }
        intent.putExtras(data);
        // NEW_TASK plus CLEAR_TOP removes any activities above an existing instance of the target
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        Toaster.dismissPopup();
    }

    /**
     * The argument order is rid then tid, the reverse of AtNoticeClickListener.
     */
    ReplyNoticeClickListener(BaseActivity activity, String rid, String tid, boolean isSub) {
        this.activity = activity;
        // Fields are set by name, so swapped arguments at a call site send each id under the
        // other's key.
        this.tid = tid;
        this.rid = rid;
        this.isSubReply =isSub;
    }

    final String tid;
    final String rid;
    final BaseActivity activity;
    final boolean isSubReply;
}
