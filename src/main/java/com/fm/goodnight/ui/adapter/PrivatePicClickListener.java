/*
 * Picture-tap handler that puts the pics list it was built with into a new ArrayList under "pics",
 * adds the tapped index, and starts PreviewActivity through the adapter's activity. The list is
 * fixed at construction, so every tap in the same picture group sends the same pics.
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fm.goodnight.ui.activity.PreviewActivity;
import com.fm.goodnight.widget.OnPicItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens PreviewActivity from a picture tap; the tapped position is passed as "index".
 */
class PrivatePicClickListener implements OnPicItemClickListener {
    final PrivatePostAdapter adapter;
    final List pics;

    PrivatePicClickListener(PrivatePostAdapter adapter, List list) {
        this.adapter = adapter;
        this.pics = list;
    }

    @Override
    public void onPicItemClick(ViewGroup viewGroup, View view, int position, Object obj) {
        Bundle bundle = new Bundle();
        ArrayList list = new ArrayList();
        list.add(pics);
        bundle.putParcelableArrayList("pics", list);
        bundle.putInt("index", position);
        adapter.activity.openActivity(PreviewActivity.class, bundle);
    }
}
