package com.fm.goodnight.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Class ServiceHandler.
 */
final class ServiceHandler extends Handler {
	
	/**
	 * Instantiates a new service handler.
	 *
	 * @param service the service
	 * @param looper the looper
	 */
	public ServiceHandler(FMDownloadService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	final FMDownloadService service;

	@Override
	public void handleMessage(Message msg) {
		
		// Stored before handling so handleIntent passes the matching id to stopSelfResult.
		service.startId = msg.arg1;
		// Null after a sticky restart.
		Intent intent =  (Intent) msg.obj;
		service.handleIntent(intent);
	
	}
}
