/*
 * Parses a page of thread posts for BBSMainActivity and sends the outcome to the activity's
 * handler, where ThreadHandler reads the what code. The type given at construction picks between
 * the refresh and load-more codes on both the success and failure paths.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of BBSMainActivity's threads: sends the posts as what 4 (refresh) or 3 (load-more), or the
 * error code as -1 or 0. offset moves to the last post's updateAt.
 */
class ThreadCallback extends JsonResponseListener {
    final BBSMainActivity activity;
    final LoadDataType type;

    ThreadCallback(BBSMainActivity activity, LoadDataType type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void assembly(Object result) {
        // loading is cleared before parsing, so a ClassCastException in the loop below still
        // leaves it false.
        activity.loading = false;
        List<ThreadPost> posts = new ArrayList<ThreadPost>();
        for (Map map : (List<Map>) result) {
            ThreadPost post = new ThreadPost();
            post.assembly(map);
            posts.add(post);
        }
        // An empty page leaves offset at its previous value. For posts whose last updateAt is 500,
        // offset becomes 500.
        if (posts.size() > 0) {
            activity.offset = posts.get(posts.size() - 1).getUpdateAt();
        }
        MyApplication.getInstance().sendMessage(activity.handler, posts, type == LoadDataType.REFRESH ? 4 : 3);
    }

    @Override
    protected void fail(int code, String message) {
        activity.loading = false;
        // The error code goes in msg.obj so ThreadHandler can compare it with NO_DATA.
        MyApplication.getInstance().sendMessage(activity.handler, code, type == LoadDataType.REFRESH ? -1 : 0);
    }
}
