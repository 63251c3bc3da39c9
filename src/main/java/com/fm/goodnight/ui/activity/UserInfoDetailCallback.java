/*
 * Response listener for user info in UserInfoDetailActivity: a map result becomes a UserInfo
 * posted with what 2, a null result posts UNKNOWN with what 0, and a failure is only logged.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class UserInfoDetailCallback extends JsonResponseListener{
	final UserInfoDetailActivity activity;
	
	UserInfoDetailCallback(UserInfoDetailActivity activity){
		this.activity=activity;
	}
	
	protected void onUserInfoLoaded(Map<String,Object> data){
		if(data==null ){
			// UserInfoDetailHandler acts only on what 2, so this message changes nothing on
			// screen.
			MyApplication.getInstance().sendMessage(activity.handler, UNKNOWN, 0);
		}else{
			final UserInfo user=new UserInfo();
			user.assembly(data);
			MyApplication.getInstance().sendMessage(activity.handler, user, 2);
		}
	}
	
	@Override
	protected void assembly(Object result) {
		final Map<String,Object> data=(Map<String,Object>)result;
		
		onUserInfoLoaded(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		Logger.logErrorCode("UserDetailActivity", message, errorCode);
		
	}

}
