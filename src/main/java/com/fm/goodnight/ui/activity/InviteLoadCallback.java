/*
 * Converts a user-list response into UserInfo objects, one per map and in order, and passes them
 * to InviteActivity's result adapter if it exists. Failures do nothing, so the adapter keeps its
 * current list.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InviteLoadCallback extends JsonResponseListener{
	private final InviteActivity activity;

	InviteLoadCallback(InviteActivity activity) {
		this.activity = activity;
	}

	protected void onListLoaded(List<Map> list) {
		List<UserInfo> results = new ArrayList();
		for (Map<String, Object> elem : list) {
			UserInfo user = new UserInfo();
			user.assembly(elem);
			results.add(user);
		}
		if (activity.resultAdapter != null)
			activity.resultAdapter.setUsers(results);
	}

	@Override
	protected void assembly(Object result) {
		onListLoaded((List) result);
	}

	@Override
	protected void fail(int statusCode, String content) {
	}
}
