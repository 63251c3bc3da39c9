/*
 * Turns one invite-log reply into InviteAnswerLog objects and posts them, or the failure code, to
 * the fragment's handler. The type given at construction picks the message code: 4 or 3 for a
 * refresh or load-more result, and -1 or 0 for a refresh or load-more failure.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.InviteAnswerLog;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InviteLoadCallback extends JsonResponseListener {
	final InviteListFragment fragment;
	final LoadDataType type;

	InviteLoadCallback(InviteListFragment fragment, LoadDataType type) {
		this.fragment = fragment;
		this.type = type;
	}

	protected void handleResult(List<Map> results) {
		List<InviteAnswerLog> inviteLogs = new ArrayList<InviteAnswerLog>();
		// One InviteAnswerLog per map, in reply order. An empty reply posts an empty list.
		for (Map map : results) {
			InviteAnswerLog ha = new InviteAnswerLog();
			ha.assembly(map);
			inviteLogs.add(ha);
		}

		switch (type) {
			case REFRESH:
				MyApplication.getInstance().sendMessage(fragment.handler, inviteLogs, 4);
				break;
			case LOAD:
				MyApplication.getInstance().sendMessage(fragment.handler, inviteLogs, 3);
				break;
		}
	}

	@Override
	protected void assembly(Object result) {
		handleResult((List<Map>)result);
	}

	@Override
	protected void fail(int code, String resp) {
		switch (type) {
			case REFRESH:
				MyApplication.getInstance().sendMessage(fragment.handler, code, -1);
				break;
			case LOAD:
				MyApplication.getInstance().sendMessage(fragment.handler, code, 0);
				break;
		}
	}
}
