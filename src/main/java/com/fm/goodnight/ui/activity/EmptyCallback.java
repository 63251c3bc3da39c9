/*
 * Response listener for SubReplyActivity requests: the result is cast to a map and handed to
 * onSuccess, which does nothing, and failures are ignored.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class EmptyCallback extends JsonResponseListener{
	final SubReplyActivity activity;
	
	EmptyCallback(SubReplyActivity activity){
		this.activity=activity;
	}
	
	/**
	 * Protected hook that a subclass can override to act on the map.
	 */
	protected void onSuccess(Map<String,Object> data){
		//do nothing
	}
	
	@Override
	protected void assembly(Object result) {
		Map<String,Object> data=(Map<String,Object>)result;
		onSuccess(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		//do nothing
	}

}
