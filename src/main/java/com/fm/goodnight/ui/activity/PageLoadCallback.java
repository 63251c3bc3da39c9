package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

/**
 * index is the adapter item refreshed on success. The loading indicator is dismissed on both
 * paths.
 */
class PageLoadCallback extends JsonResponseListener {
    final DetailActivity activity;
    final int index;
    PageLoadCallback(DetailActivity activity, int index){
        this.activity = activity;
        this.index = index;
    }
    protected void onIndexLoaded(Map result){
        activity.dismissLoading();
        if(activity.adapter != null){
            activity.adapter.markGoodAnswer(index);
        }
    }
    @Override
    protected void assembly(Object obj) {
        onIndexLoaded((Map) obj);
    }
    @Override
    protected void fail(int code, String message) {
        activity.dismissLoading();
        Toaster.showToast("请求失败，请稍后再试");
    }
}
