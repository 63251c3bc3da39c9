/*
 * Converts a JSON list of maps from a post query into ThreadPost objects and reports them to
 * PostListFragment's handler. Before reporting, it sets the fragment's lastCreateAt cursor to the
 * creation time of the last post, which the next load-more sends. The load type given at
 * construction selects the code: 4 or 3 on success for refresh or load-more, -1 or 0 on failure.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PostLoadCallback extends JsonResponseListener {
    final PostListFragment owner;
    final LoadDataType loadType;

    PostLoadCallback(PostListFragment owner, LoadDataType loadType) {
        this.owner = owner;
        this.loadType = loadType;
    }

    protected void onPostsLoaded(List<Map> data) {
        List<ThreadPost> posts = new ArrayList<ThreadPost>();
        for (Map map : data) {
            ThreadPost post = new ThreadPost();
            post.assembly(map);
            posts.add(post);
        }
        // An empty reply keeps the previous cursor; for posts created at 300, 200 and 150 the
        // cursor becomes 150, taken from the last element.
        if (posts.size() > 0) {
            owner.lastCreateAt = posts.get(posts.size() - 1).getCreateAt();
        }

        switch (loadType) {
        case REFRESH:
            MyApplication.getInstance().sendMessage(owner.handler, posts, 4);
            break;
        case LOAD:
            MyApplication.getInstance().sendMessage(owner.handler, posts, 3);
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void assembly(Object data) {
        onPostsLoaded((List<Map>) data);
    }

    @Override
    protected void fail(int statusCode, String responseString) {
        // The status code is the payload, and PostListHandler turns it into an error code through
        // ErrorCodeUtil.
        switch (loadType) {
        case REFRESH:
            MyApplication.getInstance().sendMessage(owner.handler, statusCode, -1);
            break;
        case LOAD:
            MyApplication.getInstance().sendMessage(owner.handler, statusCode, 0);
            break;
        }
    }

}
