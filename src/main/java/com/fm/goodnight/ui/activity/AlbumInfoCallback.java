/*
 * Turns the album-detail JSON response into an Album and posts it with what 4 to the activity's
 * handler, where AlbumDetailHandler shows it.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

class AlbumInfoCallback extends JsonResponseListener {


    AlbumInfoCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    protected void onAlbumLoaded(Map map) {
        Logger.logWarning("");
        Album album = new Album();
        album.assembly(map);
        MyApplication.getInstance().sendMessage(this.activity.handler, album, 4);
        
    }

    @Override
    protected void assembly(Object dataSource) {
        // dataSource must be a Map, or this cast throws.
        this.onAlbumLoaded((Map)dataSource);
    }

    @Override
    protected void fail(int errorCode,String errorReason) {
        // Failures are only logged; nothing is posted to the handler, so the list's refresh state
        // is left as it is.
        Logger.logErrorCode("AlbumDetailActivity",errorReason,errorCode);
    }

    final AlbumDetailActivity activity;
}
