/*
 * Turns a server response of at-reply logs into AtReplyLog objects and passes them, or the failure
 * status code, to the owning ReplyListFragment's handler. Each callback is bound to one load type
 * when the request is made, and that type picks the message code it sends on success and on
 * failure.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.AtReplyLog;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AtReplyLoadCallback extends JsonResponseListener {
    final ReplyListFragment owner;
    final LoadDataType loadType;

    AtReplyLoadCallback(ReplyListFragment owner, LoadDataType loadType) {
        this.owner = owner;
        this.loadType = loadType;

    }

    /**
     * Each map in the response becomes one AtReplyLog, in response order; an empty response still
     * sends a message that carries an empty list.
     */
    protected void onLogsLoaded(List<Map> data) {
        List<AtReplyLog> logs = new ArrayList<AtReplyLog>();
        for (Map map : data) {
            AtReplyLog log = new AtReplyLog();
            log.assembly(map);
            logs.add(log);
        }
        // Code 3 marks items to append after a load-more, and code 4 a fresh list after a refresh.
        switch (loadType) {
        case LOAD:
            MyApplication.getInstance().sendMessage(owner.handler, logs, 3);
            break;
        case REFRESH:
            MyApplication.getInstance().sendMessage(owner.handler, logs, 4);
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void assembly(Object data) {
        onLogsLoaded((List<Map>) data);
    }

    @Override
    protected void fail(int statusCode, String responseString) {
        // Code -1 reports a failed refresh and code 0 a failed load-more, with the status code as
        // the payload.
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
