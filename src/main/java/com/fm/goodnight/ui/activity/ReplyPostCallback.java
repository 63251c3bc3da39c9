/*
 * Sends the result of posting a reply back to the detail activity. It keeps the ids, names and
 * text the reply was sent with, because the success path builds the local sub-reply from these
 * values and does not read the response map. On success it clears and resets the message input,
 * stores the reply time, hides the keyboard, reloads replies through onLoadMore, shows a toast and
 * reports an analytics event. Then it appends the sub-reply to the adapter.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.SharedPrefs;

import java.util.Map;

class ReplyPostCallback extends JsonResponseListener {
    final DetailActivity activity;
    final String fromUid;
    final String tid;
    final String rid;
    final String fromName;
    final String toUid;
    final String toName;
    final String content;

    ReplyPostCallback(DetailActivity activity, String fromUid, String tid, String rid, String fromName, String toUid, String toName, String content){
        this.activity = activity;
        this.fromUid = fromUid;
        this.tid = tid;
        this.rid = rid;
        this.fromName = fromName;
        this.toUid = toUid;
        this.toName = toName;
        this.content = content;
    }

    protected void onReplySuccess(Map result){
    	activity.isSending = false;
        activity.dismissLoading();
        activity.messageInput.getMessageET().setText("");
        activity.messageInput.reset();
        // Stores the time of this successful reply in shared preferences under "replyTime".
        SharedPrefs.putLong("replyTime", System.currentTimeMillis());
        activity.hideKeyboard();
        activity.onLoadMore();
        // The extra suffix is added only when fromUid is not the current user.
        Toaster.showLongToast("回复成功" + (activity.isCurrentUser(fromUid) ? "" : "  爱心+1"));
        // Private threads are reported under the mailbox event and other threads under the
        // thread-post event.
        activity.reportEvent(activity.thread.isPrivate() ? "event_mailbox" : "event_threadpost", "reply");
        TopicSubReply reply = new TopicSubReply();
        reply.setTid(tid);
        reply.setRid(rid);
        reply.setFromUid(fromUid);
        reply.setFromName(fromName);
        reply.setToUid(toUid);
        reply.setToName(toName);
        reply.setContent(content);
        // If no adapter exists yet, the sub-reply is not added; the reload above still runs.
        if(activity.adapter != null) {
            activity.adapter.addSubReply(reply);
        }
    }

    @Override
    protected void assembly(Object obj) {
        onReplySuccess((Map) obj);
    }

    @Override
    protected void fail(int code, String message) {
        activity.dismissLoading();
        // isSending is cleared on both paths, so another reply can be sent.
        Toaster.showLongToast("回复失败，请稍后再试");
        activity.isSending = false;
    }
}
