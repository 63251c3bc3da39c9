/*
 * Turns a reply-list response into ThreadPostReply objects and posts them to the detail activity's
 * handler, with a message code chosen by whether the request was a refresh or a load of more
 * replies. Success and failure both clear the activity's isLoading flag and dismiss the loading
 * view before anything else. After a non-empty page, the creation time of the last reply becomes
 * the activity's cursor for the next request.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReplyListCallback extends JsonResponseListener{
    final DetailActivity activity;
    final Constants.LoadDataType type;

    ReplyListCallback(DetailActivity activity, Constants.LoadDataType type){
        this.activity = activity;
        this.type = type;
    }

    protected void onRepliesLoaded(List<Map> results){
        activity.isLoading = false;
        activity.dismissLoading();
        List<ThreadPostReply> replies = new ArrayList<ThreadPostReply>();
        ThreadPostReply reply;
        for(Map map : results){
            reply = new ThreadPostReply();
            reply.assembly(map);
            replies.add(reply);
        }
        // An empty page leaves the cursor as it was, so the next load asks from the same point
        // again.
        if(replies.size() > 0) {
            ThreadPostReply lastPost = replies.get(replies.size() - 1);
            activity.cursor = lastPost.getCreateAt();
        }

        // A load type other than REFRESH or LOAD posts no message, although isLoading has already
        // been cleared.
        switch (type){
            case REFRESH:
                MyApplication.getInstance().sendMessage(activity.handler, replies, 4);
                break;
            case LOAD:
                MyApplication.getInstance().sendMessage(activity.handler, replies, 3);
                break;
        }
    }

    @Override
    protected void assembly(Object obj) {
        onRepliesLoaded((List<Map>) obj);
    }

    @Override
    protected void fail(int code, String message) {
        activity.isLoading = false;
        activity.dismissLoading();
        // The failing code is posted as the payload, with a different trailing argument for each
        // type, so the handler can tell which kind of request failed.
        switch (type){
            case REFRESH:
                MyApplication.getInstance().sendMessage(activity.handler, code, -1);
                break;
            case LOAD:
                MyApplication.getInstance().sendMessage(activity.handler, code, 0);
                break;
        }
    }
}
