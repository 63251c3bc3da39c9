/*
 * Response listener for the dynamics list of UserDetailActivity. A null result posts UNKNOWN with
 * what 0, the handler's error case. Otherwise each map becomes a Dynamic, and the list is posted
 * with what 3 for LOAD or 4 for REFRESH. Every failure, whatever type holds, posts its code with
 * what 0.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserDetailDynamicCallback extends JsonResponseListener{
	final UserDetailActivity activity;
	final LoadDataType type;
	
	UserDetailDynamicCallback(UserDetailActivity activity, LoadDataType type){
		this.activity=activity;
		this.type=type;
	}
	
	protected void onDynamicsLoaded(List<Map> data){
		if(data==null){
			MyApplication.getInstance().sendMessage(activity.handler, UNKNOWN, 0);
		}else{
			// An empty result still posts an empty list.
			final List<Dynamic> dynamics=new ArrayList<Dynamic>();
			for(Map t : data){
				Dynamic dynamic=new Dynamic();
				dynamic.assembly(t);
				dynamics.add(dynamic);
			}
			
			switch(type){
			case LOAD:
				MyApplication.getInstance().sendMessage(activity.handler, dynamics, 3);
				break;
			case REFRESH:
				MyApplication.getInstance().sendMessage(activity.handler, dynamics, 4);
				break;
			}
		}
	}
	
	@Override
	protected void assembly(Object result) {
		List<Map> data=(List<Map>)result;
		onDynamicsLoaded(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		MyApplication.getInstance().sendMessage(activity.handler, errorCode, 0);
	}

}
