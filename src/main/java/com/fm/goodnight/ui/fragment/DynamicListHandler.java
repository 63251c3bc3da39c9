/*
 * Applies the messages that DynamicLoadCallback posts to DynamicListFragment's views on this
 * handler's thread. Every message first clears the fragment's loading flag; the what code then
 * picks a branch: -1 failed refresh, 0 failed load-more, 3 items appended, 4 list replaced. The
 * last error code and item list are kept in fields between messages.
 */
package com.fm.goodnight.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class DynamicListHandler extends Handler {
    final DynamicListFragment owner;
    private int errorCode;
    private List<Dynamic> dynamics;

    DynamicListHandler(DynamicListFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        owner.loading = false;

        switch (msg.what) {
        // refresh failed
        case -1: {
            // ErrorCodeUtil turns the status payload into a code. NO_DATA shows the empty hint and
            // any other code shows the error hint; load-more is turned off either way.
            errorCode = ErrorCodeUtil.getErrorCode(msg.obj);
            owner.refreshLayout.setRefreshing(false);
            owner.loader.setRefreshing(false);
            owner.listView.setPullLoadEnable(false);
            if (errorCode == JsonResponseListener.NO_DATA) {
                owner.loader.showEmptyHint();
            } else {
                owner.loader.showErrorHint();
            }
        }
            break;
        // load more failed
        case 0: {
            errorCode = ErrorCodeUtil.getErrorCode(msg.obj);
            owner.listView.stopLoadMore();
            // Only NO_DATA stops further load-more; after any other failure the user can pull up
            // again.
            if (errorCode == JsonResponseListener.NO_DATA) {
                owner.listView.setPullLoadEnable(false);
            }
        }
            break;

        // more items loaded
        case 3: {
            dynamics = (List<Dynamic>) msg.obj;
            owner.adapter.addDynamics(dynamics);
            owner.listView.stopLoadMore();
            // Also removes the placeholder in case it is still shown when items are appended.
            owner.loader.hideAndRemove();
        }
            break;

        // items refreshed; only a full page allows loading more
        case 4: {
            dynamics = (List<Dynamic>) msg.obj;
            // For example, a refresh that returns 20 items enables load-more, while 19 items or a
            // null list disables it.
            owner.listView.setPullLoadEnable(dynamics != null && dynamics.size() >= 20);
            owner.adapter.setDynamics(dynamics);
            owner.refreshLayout.setRefreshing(false);
            owner.loader.setRefreshing(false);
            owner.loader.hideAndRemove();
        }
            break;
        }

    }
}
