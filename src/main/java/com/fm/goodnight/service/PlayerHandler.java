/*
 * Runs each message on the given looper's thread by storing the message's start id in the service
 * and then passing its intent to handleIntent.
 */
package com.fm.goodnight.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler {

	public PlayerHandler(FMPlayerService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	final FMPlayerService service;

	@Override
	public void handleMessage(Message msg) {
		// The start id is stored first so it is already in place when handleIntent runs.
		service.startId = msg.arg1;
		service.handleIntent((Intent) msg.obj);
	}

}
