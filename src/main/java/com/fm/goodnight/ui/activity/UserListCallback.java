/*
 * Converts a user-search response into UserInfo objects and gives the list to the at-mention
 * activity's search adapter. Failures are ignored.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserListCallback extends JsonResponseListener {
    final ATActivity activity;

    UserListCallback(ATActivity activity){
        this.activity = activity;
    }

    protected void handleUsers(List<Map> users){
        List<UserInfo> usersList = new ArrayList<UserInfo>();
        for(Map map : users){
            UserInfo userInfo = new UserInfo();
            userInfo.assembly(map);
            usersList.add(userInfo);
        }
        // If the search adapter is not created yet, the converted list is dropped.
        if(activity.searchAdapter != null){
            activity.searchAdapter.setUsers(usersList);
        }
    }

    @Override
    protected void assembly(Object obj) {
        handleUsers((List<Map>) obj);
    }

    /**
     * Does nothing, so the adapter keeps the list it showed before.
     */
    @Override
    protected void fail(int code, String message) {

    }
}
