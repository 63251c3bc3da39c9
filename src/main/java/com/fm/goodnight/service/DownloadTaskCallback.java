/*
 * Feeds download events into the service. Progress (what 1, id, percent) and completion (what 2,
 * id) are posted to service.mainHandler, where DownloadHandler broadcasts them. An error is
 * handled at once on the calling thread: the task is dropped from the map and the queue, and ERROR
 * is sent.
 */
package com.fm.goodnight.service;

import android.os.Bundle;
import android.os.Message;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.download.DownloadCallback;

/**
 * Forwards download events to the download service's handler.
 */
class DownloadTaskCallback implements DownloadCallback {

	/**
	 * Instantiates a new download callback.
	 *
	 * @param service the service
	 */
	DownloadTaskCallback(FMDownloadService service) {
		this.service = service;
	}

	@Override
	public void onComplete(int id) {
		Logger.logInfo(FMDownloadService.logTag, "download end.. id===" + id);
		
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = id;
		// A queued progress update is stale once the download has ended, so it is dropped before
		// the completion is posted.
		service.mainHandler.removeMessages(1);
		
		service.mainHandler.sendMessage(msg);

	}

	@Override
	public void onError(int id, int errorCode, String errorMsg) {
		Logger.logErrorCode("download error:" + "id=" + id, errorMsg, errorCode);
		// The task leaves the queue and the screens hear ERROR with it.
		DownloadTask task = service.downloadTasks.remove(id);
		if (task != null) {
			service.removeTask(task);
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.fm.goodnight.service.download.EXTRA_TASK", task);
			service.sendActionWithExtras("com.fm.goodnight.service.download.ERROR", bundle);
		}
	}

	@Override
	public void onProgress(int id, long bytesReceived, long totalBytes,
			int progress) {
		Logger.logInfo(FMDownloadService.logTag, "downloading.............id=" + id
				+ "progress======" + progress);
		
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = id;
		// DownloadHandler caps this percent at 100 before broadcasting it.
		msg.arg2 = progress;
		// 只保留最新的进度消息
		service.mainHandler.removeMessages(1);
		service.mainHandler.sendMessage(msg);
		
	}

	final FMDownloadService service;
}
