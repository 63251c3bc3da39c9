/*
 * Turns download messages into broadcasts on the looper this handler is created on. A what of 1
 * carries a task id and percent; if the task is still in service.downloadTasks, LOADING goes out
 * with the task and the percent. A what of 2 takes the task out of the map and the service queue,
 * records it as downloaded and sends END. It then tells each DownloadFinishedCallback listener,
 * when the task has a local path.
 */
package com.fm.goodnight.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.ui.DownloadFinishedCallback;
import com.fm.goodnight.util.StringUtils;

class DownloadHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			taskId = msg.arg1;
			// 如果点击取消，这里要判断task是否还在，如果删除了，它也不会出现了
			int progress = msg.arg2;
			task =service.downloadTasks.get(taskId);
			if (task != null) {
				bundle = new Bundle();
				// Capped at 100, so a reported 104 goes out as 100.
				bundle.putInt("com.fm.goodnight.service.download.EXTRA_PROGRESS", progress>100
							? 100 : progress);
				bundle.putSerializable("com.fm.goodnight.service.download.EXTRA_TASK",
							service.downloadTasks.get(taskId));
				service.sendActionWithExtras("com.fm.goodnight.service.download.LOADING", bundle);
			}
			break;
		case 2:
			taskId = msg.arg1;
			// 如果点击取消，这里要判断id是否还在，如果删除了，它也不会出现了
			DownloadTask task  = service.downloadTasks.remove(taskId);
			if (task != null) {
				service.removeTask(task);
				service.markDownloaded(task, task.getLocalPath());
				bundle = new Bundle();
				bundle.putSerializable("com.fm.goodnight.service.download.EXTRA_TASK", task);
				// 通知下载完成
				service.sendActionWithExtras("com.fm.goodnight.service.download.END", bundle);
				Logger.logWarning("");
				if (null == task || StringUtils.isEmpty(task.getLocalPath())) {
					
				} else {
					
					for (DownloadFinishedCallback callback : MyApplication.getInstance()
											.getListeners(DownloadFinishedCallback.class)) {
						callback.onDownloadFinished(task);
					}
				}
			}
			break;
		}
	}

	/**
	 * These fields are scratch values overwritten by each message; case 2 declares its own local
	 * task, so the field only holds the last progress lookup.
	 */
	private int taskId;
	private DownloadTask task;
	private Bundle bundle;
	DownloadHandler(FMDownloadService service) {
		this.service = service;
	}
	
	final FMDownloadService service;
}
