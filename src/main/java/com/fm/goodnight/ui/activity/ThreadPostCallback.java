/*
 * Loads a thread post for the detail activity, stores it as activity.thread, builds the adapter
 * for it and then starts a refresh of its replies. On failure it clears the loading state, logs
 * the code and shows either a deleted-content message or a generic error hint.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class ThreadPostCallback extends JsonResponseListener {
    final DetailActivity activity;

    ThreadPostCallback(DetailActivity activity){
        this.activity = activity;
    }
    protected void onThreadPostLoaded(Map result){
        ThreadPost post = new ThreadPost();
        post.assembly(result);
        // thread is set before setupAdapter and loadPosts, so both run with the new post in place;
        // other listeners also read activity.thread, for example to check isPrivate.
        activity.thread = post;
        activity.setupAdapter(post);
        activity.loadPosts(Constants.LoadDataType.REFRESH);
    }

    @Override
    protected void assembly(Object obj) {
        onThreadPostLoaded((Map) obj);
    }

    @Override
    protected void fail(int code, String message) {
        // The success path leaves isLoading and the loading view alone; only this path resets them
        // here.
        activity.isLoading = false;
        Logger.logErrorCode("DetailActivity", message, code);
        activity.dismissLoading();
        // 107: the thread post no longer exists
        if(code == INVALID){
            activity.stateViewHelper.showMessage("该内容已被删除");
        }else{
            activity.stateViewHelper.showErrorHint();
        }
    }
}
