/*
 * Opens PreviewActivity when a picture in a row's grid is tapped, passing the row's pictures under
 * "pics" and the tapped position under "index".
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fm.goodnight.ui.activity.PreviewActivity;
import com.fm.goodnight.widget.OnPicItemClickListener;

import java.util.ArrayList;
import java.util.List;

class PicClickListener implements OnPicItemClickListener {
	final ThreadPostAdapter adapter;
	/**
	 * These are the pictures of the row as captured when it was bound, and the list may be null
	 * when that row has none.
	 */
	final List pics;

	PicClickListener(ThreadPostAdapter adapter, List pics) {
		this.adapter = adapter;
		this.pics = pics;
	}

	@Override
	public void onPicItemClick(ViewGroup parent, View view, int position,
			Object obj) {
		Bundle b = new Bundle();
		ArrayList list = new ArrayList();
		list.add(this.pics);
		b.putParcelableArrayList("pics", list);
		// This is the tapped grid position, for example 2 for the third picture.
		b.putInt("index", position);
		this.adapter.activity.openActivity(PreviewActivity.class, b);
	}
}
