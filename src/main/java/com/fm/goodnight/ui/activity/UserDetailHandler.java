/*
 * Main-thread handler for UserDetailActivity, keyed by message.what: 0 is any failed load, 2 the
 * user info, 3 an appended page of dynamics and 4 a fresh one. User info arriving under 2 starts
 * the dynamics refresh, so the info request comes before the first dynamics request. Every message
 * clears the loading flag.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class UserDetailHandler extends Handler{
	private int code;
	final UserDetailActivity activity;
	
	UserDetailHandler(UserDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		activity.loading=false;
		switch(message.what){
		case 0://加载数据错误
			code=ErrorCodeUtil.getErrorCode(message.obj);
			// Both the refresh and the load-more indicators are stopped because case 0 serves
			// refresh, load-more and user-info failures alike.
			activity.listView.stopLoading();
			activity.listView.stopLoadMore();
			// A failed load-more is asked for again next time; a refresh or the user info fails
			// with page at 1.
			if(activity.page>1){
				activity.page--;
			}
			if(code==JsonResponseListener.NO_DATA){  //没有更多的数据
				activity.listView.setPullLoadEnable(false);
			}else{
				Toaster.showToast(activity.getString(R.string.loading_error));
			}
			break;
		case 2://加载用户信息
			UserInfo user=(UserInfo)message.obj;
			activity.bindUserInfo(user);
			activity.loadDynamics(LoadDataType.REFRESH);
			break;
		case 3://加载更多动态
			// activity.dynamics holds only the latest page, not the whole list.
			activity.dynamics=(List<Dynamic>)message.obj;
			activity.adapter.addDynamics(activity.dynamics);
			activity.listView.stopLoadMore();
			break;
		case 4://加载最新的动态
			activity.dynamics=(List<Dynamic>)message.obj;
			activity.adapter.setDynamics(activity.dynamics);
			activity.listView.stopLoading();
			activity.listView.setPullLoadEnable(true);
			break;
		}
	}
	
	
}
