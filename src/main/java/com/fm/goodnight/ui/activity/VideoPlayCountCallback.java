/*
 * Response listener for the play-count request of VideoDetailActivity; neither outcome changes the
 * activity, which is only held.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class VideoPlayCountCallback extends JsonResponseListener{
	final VideoDetailActivity activity;
	
	VideoPlayCountCallback(VideoDetailActivity activity){
		this.activity=activity;
	}
	
	/**
	 * The response map is not read; success only writes a fixed log line, and a failure logs its
	 * message and code.
	 */
	protected void onPlayCountRecorded(Map<String,Object> data){
		Logger.logError("VideoDetailActivity", "RequestPlayCountHandler assembly");
	}
	
	@Override
	protected void assembly(Object result) {
		final Map<String,Object> data=(Map<String,Object>)result;
		onPlayCountRecorded(data);
	}
	
	@Override
	protected void fail(int errorCode, String message) {
		Logger.logErrorCode("VideoDetailActivity", message, errorCode);
	}

}
