/*
 * Shows one full image of the start screen, with no controls. As in StartButtonFragment, the
 * resource id goes into the arguments in newInstance and is read back in onAttach, before
 * onCreateView sets it on the ImageView.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.activity.StartActivity;

public class StartImageFragment extends LazyFragment {

	private StartActivity activity;

	private ImageView imageView;

	private int imageResId;

	/**
	 * As in StartButtonFragment, imageResId is kept in the arguments too and comes back in
	 * onAttach.
	 */
	public static StartImageFragment newInstance(StartActivity activity, int imageResId) {
		StartImageFragment fragment = new StartImageFragment();
		fragment.activity = activity;
		fragment.imageResId = imageResId;
		Bundle args = new Bundle();
		args.putInt("imageResId", imageResId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (StartActivity) activity;
		// Reading the id here covers a fragment the system rebuilt without calling newInstance;
		// getArguments must not be null.
		imageResId = getArguments().getInt("imageResId");
	}

	@Override
	public void refreshData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout attributes are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_start_image, null);
		imageView = (ImageView) view.findViewById(R.id.iv_image_view);
		imageView.setImageResource(imageResId);
		return view;
	}
}
