/*
 * Handles a click on the popup of an @-mention push. onClick puts tid and rid into a Bundle and
 * opens SubReplyActivity when isSubReply is set, or QueryReplyActivity otherwise. It starts that
 * screen from the stored activity and then closes the popup through Toaster.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fm.goodnight.common.Toaster;

/**
 * Same as ReplyNoticeClickListener, for the popup of an @-mention push, but the constructor takes
 * tid before rid.
 */
class AtNoticeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    	Bundle data = new Bundle();
        // Both extras are put even when null, and the target screen gets them under the keys tid
        // and rid.
        data.putString("tid", this.tid);
        data.putString("rid",this.rid);
        Intent intent;
        if(this.isSubReply){
            intent = new Intent(this.activity,SubReplyActivity.class);
        }else{
            intent = new Intent(this.activity,QueryReplyActivity.class);
        }
        intent.putExtras(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        // The popup is closed only after startActivity returns, so an exception from the launch
        // leaves it open.
        Toaster.dismissPopup();
    }

    /**
     * tid comes first here, the reverse of ReplyNoticeClickListener.
     */
    AtNoticeClickListener(BaseActivity activity, String tid, String rid,boolean isSub) {
        this.activity = activity;
        this.tid = tid;
        this.rid = rid;
        this.isSubReply =isSub;
    }

    final String tid;
    final String rid;
    final BaseActivity activity;
    final boolean isSubReply;
}
