/*
 * Handles the server reply to a delete-post request. On success it removes the post from the
 * owning fragment's adapter and shows a toast; on failure it only shows an error toast.
 */
package com.fm.goodnight.ui.fragment;

import java.util.Map;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

class DeletePostCallback extends JsonResponseListener {
    final DeletePostListener parent;

    DeletePostCallback(DeletePostListener parent) {
        this.parent = parent;
    }

    /**
     * The fragment and the post come from the DeletePostListener that started the request; the
     * response map itself is not read.
     */
    protected void onDeleteSuccess(Map data) {
        parent.owner.adapter.removePost(parent.post);
        Toaster.showToast("删除成功");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void assembly(Object data) {
        onDeleteSuccess((Map) data);
    }

    @Override
    protected void fail(int statusCode, String responseString) {
        Toaster.showToast("删除失败，请稍后再试");
    }

}
