/*
 * Turns one page of raw message maps into AtReplyLog objects and posts them, or the error number,
 * to the fragment's handler. The type fixed at construction picks the what code: REFRESH posts 4
 * on success and -1 on failure, and LOAD posts 3 and 0.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageLoadCallback extends JsonResponseListener {
	final MessageListFragment fragment;

	final LoadDataType type;

	MessageLoadCallback(MessageListFragment fragment, LoadDataType type) {
		this.fragment = fragment;
		this.type = type;
	}

	/**
	 * Each map fills its own AtReplyLog through assembly, in the order received; an empty list is
	 * still posted, as an empty page.
	 */
	protected void handleResult(List<Map> dataMaps) {
		List<AtReplyLog> messages = new ArrayList<AtReplyLog>();
		for (Map dataMap : dataMaps) {
			AtReplyLog message = new AtReplyLog();
			message.assembly(dataMap);
			messages.add(message);
		}
		switch (type) {
		case REFRESH:
			MyApplication.getInstance().sendMessage(fragment.handler, messages,
					4);
			break;
		case LOAD:
			MyApplication.getInstance().sendMessage(fragment.handler, messages,
					3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void assembly(Object data) {
		// The response data is cast to a list of maps; data of any other shape throws
		// ClassCastException here.
		handleResult((List<Map>) data);
	}

	@Override
	protected void fail(int errorNo, String errorMsg) {
		switch (type) {
		case REFRESH:
			MyApplication.getInstance().sendMessage(fragment.handler, errorNo,
					-1);
			break;
		case LOAD:
			MyApplication.getInstance().sendMessage(fragment.handler, errorNo,
					0);
			break;
		default:
			break;
		}

	}
}
