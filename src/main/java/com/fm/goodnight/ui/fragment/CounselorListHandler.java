/*
 * Applies each CounselorListCallback outcome to the fragment's list view, refresh layout, adapter
 * and page counter. It uses Handler's no-argument constructor, so it runs on the Looper of the
 * thread that builds the fragment. It is the only place that clears the fragment's loading flag.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

/**
 * Applies counselor results from CounselorListCallback: -1 refresh failed, 0 load more failed, 3 more
 * loaded, 4 refreshed.
 */
class CounselorListHandler extends Handler {
    final CounselorListFragment owner;
    /**
     * Decoded from the message object by ErrorCodeUtil for the two failure codes and kept until
     * the next such message.
     */
    private int errorCode;

    CounselorListHandler(CounselorListFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Cleared for every message, so that the next refresh or load can start.
        owner.loading = false;

        // Any other what value only clears loading.
        switch (msg.what) {
        // refresh failed
        case -1:
            errorCode = ErrorCodeUtil.getErrorCode(msg.obj);
            owner.refreshLayout.setRefreshing(false);
            if (errorCode == JsonResponseListener.NO_DATA) {
            }
            // Pull-up stays off after a failed refresh, as onRefresh set it before the request.
            owner.listView.setPullLoadEnable(false);
            break;
        // load more failed
        case 0:
            errorCode = ErrorCodeUtil.getErrorCode(msg.obj);
            owner.listView.stopLoadMore();
            // The page that failed is asked for again by the next load-more. An empty answer to a
            // refresh also comes here, with page still 1.
            if (owner.page > 1) {
                owner.page--;
            }
            // Code 106 turns off further pull-up loading.
            if (errorCode == JsonResponseListener.NO_DATA) {
                owner.listView.setPullLoadEnable(false);
            }
            break;

        // more users loaded
        case 3:
            // Holds just the new page, not the whole list.
            owner.users = (List<UserInfo>) msg.obj;
            owner.adapter.addUsers(owner.users);
            owner.listView.stopLoadMore();
            break;

        // users refreshed; an empty entry heads the list
        case 4:
            owner.users = (List<UserInfo>) msg.obj;
            // Inserted before setUsers, so the adapter receives it at position 0.
            owner.users.add(0, new UserInfo());
            owner.adapter.setUsers(owner.users);
            owner.refreshLayout.setRefreshing(false);
            // Turned on after every successful refresh, whatever its size.
            owner.listView.setPullLoadEnable(true);
            break;
        }
    }
}
