/*
 * Main-thread handler for ThreadPostActivity list loads, keyed by message.what as
 * ThreadPostLoadCallback sends it: -1 and 0 carry an error code for a failed refresh or load-more,
 * 4 a fresh page that replaces the list and 3 a page that is appended. The posts and code fields
 * hold only the values from the last message.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class ThreadPostHandler extends Handler{
	private List<ThreadPost> posts;
	private int code;
	final ThreadPostActivity activity;
	
	ThreadPostHandler(ThreadPostActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what){
		case -1://载入最新的数据错误
			code=ErrorCodeUtil.getErrorCode(message.obj);
			activity.refreshLayout.setRefreshing(false);
			activity.listHelper.setRefreshing(false);
			// Any refresh error stops both refresh indicators and turns pull-to-load off before
			// the hint is chosen.
			activity.listView.setPullLoadEnable(false);
			if(code==JsonResponseListener.NO_DATA){  //没有最新的数据
				activity.listView.setPullLoadEnable(false);
				activity.listHelper.showEmptyHint();
			}else{  
				activity.listHelper.showErrorHint();
			}	
			break;
		case 0://载入更多的数据错误
			code=ErrorCodeUtil.getErrorCode(message.obj);
			activity.listView.stopLoading();
			if(code==JsonResponseListener.NO_DATA){  //没有更多的数据
				activity.listView.setPullLoadEnable(false);
			}else{
				Toaster.showToast(activity.getString(R.string.loading_error));
			}
			break;
		case 3://载入更多的数据
			posts=(List<ThreadPost>)message.obj;
			// The list is appended as received; ThreadPostLoadCallback never posts null.
			activity.adapter.addThreadPosts(posts);
			activity.listView.stopLoading();
			break;
		case 4://载入最新的数据
			posts=(List<ThreadPost>)message.obj;
			
			activity.adapter.setThreadPosts(posts);

			//设置上下拉的状态
			activity.listView.setPullLoadEnable(posts!=null&&posts.size()>=20);
			activity.listHelper.hideAndRemove();
			activity.refreshLayout.setRefreshing(false);
			activity.listHelper.setRefreshing(false);
			break;
		}
	}
}
