/*
 * Loops about once a second while the service's alive flag is set, ticking playback only when a
 * close time is set and always broadcasting progress.
 */
package com.fm.goodnight.service;

import com.fm.goodnight.common.MyApplication;

public class ProgressThread extends Thread {

	public ProgressThread(FMPlayerService service) {
		this.service = service;
	}

	final FMPlayerService service;
	public void run() {
		// 服务存活期间每秒执行一次
		while (service.alive) {
			try {
				if (MyApplication.getInstance().getCloseTime() > 0) {
					service.onPlaybackTick();
				}
				service.broadcastProgress();
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at once, even while alive is still true.
				break;
			}
		}
	}

}
