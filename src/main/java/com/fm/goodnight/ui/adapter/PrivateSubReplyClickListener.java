/*
 * Item-click handler for the sub-reply list under one reply. It keeps that reply and the
 * PrivatePostAdapter, and starts SubReplyActivity through the adapter's activity.
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.ui.activity.SubReplyActivity;

class PrivateSubReplyClickListener implements AdapterView.OnItemClickListener {
    final PrivatePostAdapter adapter;
    final ThreadPostReply reply;

    PrivateSubReplyClickListener(PrivatePostAdapter adapter, ThreadPostReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    /**
     * Every row of the sub-reply list opens the same screen, keyed by thread id "tid" and reply id
     * "rid".
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long l) {
        Bundle data = new Bundle();
        // The parameter named adapter shadows the field, so this.adapter is needed to reach
        // PrivatePostAdapter rather than the AdapterView.
        data.putString("tid", this.adapter.threadPost.getId());
        data.putString("rid", reply.getId());
        this.adapter.activity.openActivity(SubReplyActivity.class, data);
    }
}
