/*
 * Turns the outcome of an accept-answer request into DetailActivity updates: success marks an
 * adapter item as the good answer, and failure shows a fixed toast.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

/**
 * index is the adapter item refreshed on success. The loading indicator is dismissed on both
 * paths.
 */
class AcceptAnswerCallback extends JsonResponseListener {
    final DetailActivity activity;
    final int index;
    AcceptAnswerCallback(DetailActivity activity, int index){
        this.activity = activity;
        this.index = index;
    }
    protected void onAnswerAccepted(Map result){
        activity.dismissLoading();
        // With no adapter there is nothing to mark, so only the loading indicator is cleared.
        if(activity.adapter != null){
            activity.adapter.markGoodAnswer(index);
        }
    }
    @Override
    protected void assembly(Object obj) {
        // The cast assumes the success payload is a Map; any other type throws ClassCastException
        // here.
        onAnswerAccepted((Map) obj);
    }
    @Override
    protected void fail(int code, String message) {
        activity.dismissLoading();
        Toaster.showToast("请求失败，请稍后再试");
    }
}
