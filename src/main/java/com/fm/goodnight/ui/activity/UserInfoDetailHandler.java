/*
 * On what 2, binds the received UserInfo to UserInfoDetailActivity and then loads its fragments;
 * every other what is ignored.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.UserInfo;

class UserInfoDetailHandler extends Handler{
	final UserInfoDetailActivity activity;
	
	UserInfoDetailHandler(UserInfoDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what){
		case 2://加载用户信息
			UserInfo user=(UserInfo)message.obj;
			
			activity.bindUserInfo(user);
			activity.loadFragments();
			
			break;
		}
	}
	
	
}
