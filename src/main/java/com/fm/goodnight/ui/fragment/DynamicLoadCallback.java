/*
 * Converts a JSON list of maps from a dynamics query into Dynamic objects and reports the outcome
 * to DynamicListFragment's handler. Before reporting, it moves the fragment's lastCreateAt cursor
 * to the last item's creation time, so the next load-more sends that value. The load type fixed at
 * construction picks the code: 4 for refresh and 3 for load-more on success, -1 and 0 on failure.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DynamicLoadCallback extends JsonResponseListener {
    final DynamicListFragment owner;
    final LoadDataType loadType;

    DynamicLoadCallback(DynamicListFragment owner, LoadDataType loadType) {
        this.owner = owner;
        this.loadType = loadType;
    }

    protected void onDynamicsLoaded(List<Map> data) {
        List<Dynamic> dynamics = new ArrayList<Dynamic>();
        for (Map map : data) {
            Dynamic dynamic = new Dynamic();
            dynamic.assembly(map);
            dynamics.add(dynamic);
        }
        // An empty reply leaves the cursor unchanged. For items created at 100, 90 and 80 the
        // cursor becomes 80, because it is always taken from the last element.
        if (dynamics.size() > 0) {
            owner.lastCreateAt = dynamics.get(dynamics.size() - 1).getCreateAt();
        }

        switch (loadType) {
        case REFRESH:
            MyApplication.getInstance().sendMessage(owner.handler, dynamics, 4);
            break;
        case LOAD:
            MyApplication.getInstance().sendMessage(owner.handler, dynamics, 3);
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void assembly(Object data) {
        onDynamicsLoaded((List<Map>) data);
    }

    @Override
    protected void fail(int statusCode, String responseString) {
        // The status code is the payload, which DynamicListHandler turns into an error code
        // through ErrorCodeUtil.
        switch (loadType) {
        case REFRESH:
            MyApplication.getInstance().sendMessage(owner.handler, statusCode, -1);
            break;
        case LOAD:
            MyApplication.getInstance().sendMessage(owner.handler, statusCode, 0);
            break;
        }
    }

}
