package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.ui.UpdateCallback;

import java.util.List;

class IssueSendDelayTask implements Runnable{
	private final IssueSendCallback listener;

	IssueSendDelayTask(IssueSendCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Goes through the UpdateCallback listeners registered when the task runs, not when it was
		// posted.
		List<UpdateCallback> callBackList = MyApplication.getInstance().getListeners(UpdateCallback.class);
		for (UpdateCallback callback : callBackList) {
			callback.onCheckUpdate();
		}
	}
}
