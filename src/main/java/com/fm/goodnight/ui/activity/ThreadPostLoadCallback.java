/*
 * Response listener for ThreadPostActivity list requests. On success it turns each map into a
 * ThreadPost, stores the last post's update time and posts the list to the activity handler with
 * what 4 for REFRESH or 3 for LOAD. On failure it posts the error code with -1 or 0. Both paths
 * clear activity.loading first.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ThreadPostLoadCallback extends JsonResponseListener{
	final ThreadPostActivity activity;
	final LoadDataType type;
	
	ThreadPostLoadCallback(ThreadPostActivity activity, LoadDataType type){
		this.activity=activity;
		this.type=type;
	}
	
	protected void onThreadPostsLoaded(List<Map> data){
		activity.loading=false;

		//convert posts from map
		final List<ThreadPost> posts=new ArrayList<ThreadPost>();
		// Result order is kept, so the last map becomes the last post, whose time is stored below.
		for(Map t : data){
			ThreadPost post=new ThreadPost();
			post.assembly(t);
			posts.add(post);
		}
		
		//remember the last post's update time
		if(posts.size()>0){
			// lastUpdateAt holds the last post's update time, not its id. An empty page leaves it
			// unchanged.
			activity.lastUpdateAt=posts.get(posts.size()-1).getUpdateAt();
		}
		
		// An empty page is still posted to the handler.
		switch(type){
		case REFRESH:
			MyApplication.getInstance().sendMessage(activity.handler, posts, 4);
			break;
		case LOAD:
			MyApplication.getInstance().sendMessage(activity.handler, posts, 3);
			break;
		}
	}
	
	@Override
	protected void assembly(Object result) {
		List<Map> data=(List<Map>)result;
		onThreadPostsLoaded(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		activity.loading=false;
		
		switch(type){
		case REFRESH:
			MyApplication.getInstance().sendMessage(activity.handler, errorCode, -1);
			break;
		case LOAD:
			MyApplication.getInstance().sendMessage(activity.handler, errorCode, 0);
			break;
		}
	}

}
