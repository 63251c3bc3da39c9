package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.ui.PostSentCallback;

import java.util.List;

class IssueSendDelayTask implements Runnable{
	private final IssueSendCallback listener;

	IssueSendDelayTask(IssueSendCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Goes through the PostSentCallback listeners registered when the task runs, not when it was
		// posted.
		List<PostSentCallback> callBackList = MyApplication.getInstance().getListeners(PostSentCallback.class);
		for (PostSentCallback callback : callBackList) {
			callback.onPostSent();
		}
	}
}
