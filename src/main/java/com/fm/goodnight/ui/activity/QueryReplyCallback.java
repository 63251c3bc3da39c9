/*
 * Loads one post together with one of its replies for QueryReplyActivity and reports the result to
 * the activity's handler as a message.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* @Description: 查询帖子及回复的回调
*/
class QueryReplyCallback extends JsonResponseListener {
    private final Constants.LoadDataType loadType;
    private final QueryReplyActivity activity;

    QueryReplyCallback(QueryReplyActivity activity, Constants.LoadDataType loadType) {
        this.loadType = loadType;
        this.activity = activity;
    }

    protected void onSuccess(Map map) {
        // The response must hold a "topic" map for the post and a "reply" map; each is assembled
        // into a new object stored on the activity.
        Map<String, Object> tempTopic = (Map) map.get("topic");
        Map<String, Object> tempReply = (Map) map.get("reply");
        activity.thread = new ThreadPost();
        activity.thread.assembly(tempTopic);
        // The adapter is set up from the post before the reply is built, so it never sees the
        // previous reply.
        activity.setupAdapter(activity.thread);
        activity.reply = new ThreadPostReply();
        activity.reply.assembly(tempReply);
        // Only the reply goes to the handler, wrapped in a one-item list and tagged with code 4.
        List<ThreadPostReply> dataList = new ArrayList();
        dataList.add(activity.reply);
        MyApplication.getInstance().sendMessage(activity.handler, dataList, 4);
    }

    @Override
    protected void assembly(Object result) {
        onSuccess((Map) result);
    }

    @Override
    protected void fail(int statusCode, String content) {
        // Failure clears isLoading and sends the status code to the handler, tagged -1 for REFRESH
        // and 0 for LOAD; any other load type sends nothing.
        activity.isLoading = false;
        switch (loadType) {
            case REFRESH:
                MyApplication.getInstance().sendMessage(activity.handler, statusCode, -1);
                break;
            case LOAD:
                MyApplication.getInstance().sendMessage(activity.handler, statusCode, 0);
                break;
        }
    }
}
