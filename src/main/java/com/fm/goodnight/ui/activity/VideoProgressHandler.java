/*
 * Maps a progress bundle onto the activity's progress bar, using a per-mille scale for both the
 * play position and the buffered share.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class VideoProgressHandler extends Handler{
	final VideoDetailActivity activity;
	
	VideoProgressHandler(VideoDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		final Bundle bundle=message.getData();
		
		final int videoDuration=bundle.getInt("duration",0); //视频总时间
		final int bufferPercent=bundle.getInt("percent",0); //视频缓冲的百分比
		final int currentPosition=bundle.getInt("seekToPosition",0); //视频当前播放到了哪里
		
		//update video progress
		if(videoDuration>0){
			final long progress=1000L*currentPosition/videoDuration;
			activity.progressBar.setProgress((int)progress);
		}
		
		//update buffer progress
		activity.progressBar.setSecondaryProgress(bufferPercent*10);
	}
	
}
