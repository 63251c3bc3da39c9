/*
 * Applies UserListCallback results to UserListFragment's list on the handler's thread: what code 0
 * is an error, 3 appends a page and 4 replaces the list. Every message first clears the fragment's
 * loading flag.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class UserListHandler extends Handler {
	private int resultCode;

	final UserListFragment fragment;

	UserListHandler(UserListFragment userListFragment) {
		super();
		fragment = userListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.loading = false;
		switch (msg.what) {
		case 0:
			resultCode = ErrorCodeUtil.toInt(msg.obj);
			// Code 0 can come from either request type, so both indicators are stopped.
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			if (resultCode == JsonResponseListener.NO_DATA) {
				// NO_DATA turns off pull-up loading without a message; any other code shows the
				// server-failure toast.
				fragment.listView.setPullLoadEnable(false);
			} else {
				Toaster.showToast(fragment.getString(R.string.server_fail));
			}
			break;
		// 填充
		case 3:
			fragment.users = (List<UserInfo>) msg.obj;
			// addUsers keeps the earlier rows, while case 4 replaces them with setUsers.
			fragment.adapter.addUsers(fragment.users);
			fragment.listView.stopLoadMore();
			break;
		// 刷新
		case 4:
			fragment.users = (List<UserInfo>) msg.obj;
			fragment.adapter.setUsers(fragment.users);
			fragment.listView.stopRefresh();
			break;
		}
	}
}
