/*
 * Network callback for one counselor-list request. assembly receives the parsed response and
 * onUsersLoaded turns it into UserInfo objects. The result or failure is posted to
 * CounselorListFragment's handler, with a what code chosen by the load type given at construction.
 * CounselorListHandler reads those codes and resets the fragment's loading flag.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts counselor maps into UserInfo objects and forwards them to the fragment's handler:
 * refresh as 4, load more as 3.
 */
class CounselorListCallback extends JsonResponseListener {
    final CounselorListFragment owner;
    final LoadDataType loadType;

    CounselorListCallback(CounselorListFragment owner, LoadDataType loadType) {
        this.owner = owner;
        this.loadType = loadType;
    }

    protected void onUsersLoaded(List<Map> data) {
        // A null list is sent as message 0 carrying 101.
        if (data == null) {
            MyApplication.getInstance().sendMessage(owner.handler, UNKNOWN, 0);
        } else {
            List<UserInfo> users = new ArrayList<UserInfo>();

            // Each map becomes one UserInfo, in response order. An empty list is still sent.
            for (Map map : data) {
                UserInfo user = new UserInfo();
                user.assembly(map);
                users.add(user);
            }

            // Only LOAD and REFRESH are handled; any other LoadDataType posts no message.
            switch (loadType) {
            case LOAD:
                MyApplication.getInstance().sendMessage(owner.handler, users, 3);
                break;
            case REFRESH:
                MyApplication.getInstance().sendMessage(owner.handler, users, 4);
                break;
            }

        }
    }

    /**
     * A payload that is not a List throws ClassCastException at the cast; a List holding non-Map
     * items throws it in the loop.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void assembly(Object data) {
        // data is expected to be a List of Maps; the cast is unchecked.
        onUsersLoaded((List<Map>) data);
    }

    @Override
    protected void fail(int statusCode, String responseString) {
        // The status code is the message object, and what is −1 after a refresh and 0 after a
        // load-more; for example a 500 on page 2 arrives as what 0 with 500.
        MyApplication.getInstance().sendMessage(owner.handler, statusCode, loadType == LoadDataType.REFRESH ? -1 : 0);
    }

}
