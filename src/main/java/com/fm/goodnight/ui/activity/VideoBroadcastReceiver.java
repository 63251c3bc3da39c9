/*
 * Passes each received intent to handleDownloadIntent without filtering, so which intents arrive
 * depends on how the receiver is registered.
 */
package com.fm.goodnight.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoBroadcastReceiver extends BroadcastReceiver{
	final VideoDetailActivity activity;
	
	VideoBroadcastReceiver(VideoDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleDownloadIntent(intent);
	}
}
