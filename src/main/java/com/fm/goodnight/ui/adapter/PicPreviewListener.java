/*
 * Opens PreviewActivity when a picture in a reply's grid is tapped. The tapped position goes under
 * "index" and the reply's picture list under "pics".
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fm.goodnight.ui.activity.PreviewActivity;
import com.fm.goodnight.widget.OnPicItemClickListener;

import java.util.ArrayList;
import java.util.List;

class PicPreviewListener implements OnPicItemClickListener {
    final List pics;
    final SubReplyAdapter adapter;

    PicPreviewListener(SubReplyAdapter subreplyadapter, List list) {
        adapter = subreplyadapter;
        pics = list;
    }

    @Override
    public void onPicItemClick(ViewGroup viewgroup, View view, int i, Object obj) {
        Bundle bundle = new Bundle();
        ArrayList arraylist = new ArrayList();
        // The whole pics list is added as a single element, so the bundled list has size 1 and its
        // only element is the picture list that the index points into.
        arraylist.add(pics);
        bundle.putParcelableArrayList("pics", arraylist);
        bundle.putInt("index", i);
        adapter.activity.openActivity(PreviewActivity.class, bundle);
    }
}
