/*
 * Shows one picture in a zoomable PhotoView, loaded through the hosting PreviewActivity from the
 * picture's SD url. An HD button, wired to PreviewClickListener, downloads the HD url. The picture
 * is set only by newInstance, and the activity is set by both newInstance and onAttach.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fm.goodnight.R;
import com.fm.goodnight.data.domain.Pic;
import com.fm.goodnight.ui.activity.PreviewActivity;
import com.fm.goodnight.widget.photoview.PhotoView;

public class PreviewFragment extends LazyFragment {
	/**
	 * Package-private so that PreviewClickListener can reach the activity.
	 */
	PreviewActivity activity;

	private PhotoView photoView;

	private ImageButton hdButton;

	Pic pic;

	public static PreviewFragment newInstance(Pic pic,
			PreviewActivity activity) {
		PreviewFragment fragment = new PreviewFragment();
		fragment.activity = activity;
		fragment.pic = pic;
		return fragment;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a PreviewActivity.
		this.activity = (PreviewActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root element's layout attributes from the XML are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_preview, null);
		photoView = (PhotoView) view.findViewById(R.id.iv_photo);
		hdButton = (ImageButton) view.findViewById(R.id.hd_button);
		hdButton.setOnClickListener(new PreviewClickListener(this));
		// Only the SD image is loaded when the view is created; the HD one waits for a button tap.
		activity.loadImage(photoView, pic.getSdUrl());
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
