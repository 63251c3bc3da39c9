/*
 * Turns a page of user maps into UserInfo objects and posts them to UserListFragment's handler,
 * with what code 3 for LOAD and 4 for REFRESH. Null data and every failure are posted as what code
 * 0, the handler's error path, carrying "101" or the error number.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserListCallback extends JsonResponseListener {
	final LoadDataType type;

	final UserListFragment fragment;

	UserListCallback(UserListFragment userListFragment, LoadDataType type) {
		super();
		fragment = userListFragment;
		this.type = type;
	}

	@Override
	protected void assembly(Object data) {
		handleResult((List<Map>) data);
	}

	protected void handleResult(List<Map> dataMaps) {
		if (dataMaps == null) {
			// The string is posted as the error object, which the handler parses with
			// ErrorCodeUtil.toInt.
			MyApplication.getInstance().sendMessage(fragment.handler, "101",
					0);
		} else {
			List<UserInfo> users = new ArrayList<UserInfo>();
			for (Map dataMap : dataMaps) {
				UserInfo user = new UserInfo();
				user.assembly(dataMap);
				users.add(user);
			}
			// There is no default branch: a type other than LOAD or REFRESH posts nothing, so the
			// handler never clears loading.
			switch (type) {
			case LOAD:
				MyApplication.getInstance().sendMessage(fragment.handler, users,
						3);
				break;
			case REFRESH:
				MyApplication.getInstance().sendMessage(fragment.handler, users,
						4);
				break;
			}
		}
	}

	@Override
	protected void fail(int errorNo, String errorMsg) {
		MyApplication.getInstance().sendMessage(fragment.handler, errorNo,
				0);
	}
}
