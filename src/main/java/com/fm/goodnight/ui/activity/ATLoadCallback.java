/*
 * Turns a user-search response into UserInfo objects for ATActivity's search adapter. assembly
 * casts its argument to a list of maps, and each map fills one UserInfo in the same order. The
 * list then replaces the adapter's users.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ATLoadCallback extends JsonResponseListener{
	private final ATActivity activity;

	ATLoadCallback(ATActivity activity) {
		this.activity = activity;
	}

	protected void onListLoaded(List<Map> list) {
		List<UserInfo> result = new ArrayList();
		for (Map<String, Object> elem : list) {
			UserInfo user = new UserInfo();
			user.assembly(elem);
			result.add(user);
		}
		// When the adapter is null, the built list is dropped and nothing else happens.
		if (activity.searchAdapter != null)
			activity.searchAdapter.setUsers(result);
	}

	@Override
	protected void assembly(Object result) {
		onListLoaded((List) result);
	}

	@Override
	protected void fail(int statusCode, String content) {
		// On failure null is passed to setUsers, so the previous results are not kept.
		if (activity.searchAdapter != null)
			activity.searchAdapter.setUsers(null);
	}
}
