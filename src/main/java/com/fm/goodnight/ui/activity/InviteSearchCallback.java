/*
 * Turns the invite search response into users for InviteActivity's result adapter. assembly casts
 * the result to a List of maps and passes it to onListLoaded, which builds one UserInfo per map
 * and hands the list to resultAdapter.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class InviteSearchCallback extends JsonResponseListener{
	private final InviteActivity activity;

	InviteSearchCallback(InviteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each map becomes one UserInfo, in order; an empty list gives an empty result.
	 */
	protected void onListLoaded(List<Map> list) {
		List<UserInfo> results = new ArrayList();
		for (Map<String, Object> elem : list) {
			UserInfo user = new UserInfo();
			user.assembly(elem);
			results.add(user);
		}
		// When the adapter does not exist yet, the parsed users are dropped.
		if (activity.resultAdapter != null)
			activity.resultAdapter.setUsers(results);
	}

	@Override
	protected void assembly(Object result) {
		// A result that is not a List throws ClassCastException here.
		onListLoaded((List) result);
	}

	@Override
	protected void fail(int statusCode, String content) {
		// Unlike success, failure passes null to setUsers, so the previous results are dropped.
		if (activity.resultAdapter != null)
			activity.resultAdapter.setUsers(null);
	}
}
