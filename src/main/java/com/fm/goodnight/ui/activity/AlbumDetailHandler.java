/*
 * Applies album-detail results to AlbumDetailActivity on the handler's looper: what 4 carries a
 * loaded Album, what 0 an error, and other values are ignored.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

class AlbumDetailHandler extends Handler {


    AlbumDetailHandler(final AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // errorCode is parsed from msg.obj and kept in the field; both list animations
                // stop whatever the code.
                errorCode=ErrorCodeUtil.parseErrorCode(msg.obj);
                activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                if (errorCode==JsonResponseListener.NO_DATA){
                }
                    break;
            case 4:
                // msg.obj must be an Album, as AlbumInfoCallback sends. resources is replaced by
                // the album's music list before the adapter gets it.
                Album album = (Album) msg.obj;
                activity.showAlbum(album);
                activity.resources = album.getMusics();
                activity.adapter.setData(activity.resources);
                activity.listView.stopRefresh();
                break;
            default:
                break;
        }
    }
    private int errorCode;
    final AlbumDetailActivity activity;
}
