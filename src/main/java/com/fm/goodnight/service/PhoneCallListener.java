package com.fm.goodnight.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the player during a call and resumes it, three seconds back, when the call ends.
 */
class PhoneCallListener extends PhoneStateListener {
	
	/**
	 * Instantiates a new phone call listener.
	 *
	 * @param service the service
	 */
	PhoneCallListener(FMPlayerService service) {
		this.player = service;
	}

	final FMPlayerService player;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
		// Ringing and off-hook both pause and give up audio focus.
		case TelephonyManager.CALL_STATE_RINGING:
			if (player.isPlaying()) {
				player.pausePlayback(false);
				// Set only when playback was running, so only those calls resume it.
				player.interruptedByCall = true;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (player.interruptedByCall) {
				player.interruptedByCall = false;
				// Rewinds 3 s, never below 0. Example: at 2000 ms it restarts from 0. The seek
				// completion itself also starts playback.
				player.seekTo(Math.max(0, player.getCurrentPosition() - 3000));
				player.startPlayback();
			}
			break;
		}
	}
}
