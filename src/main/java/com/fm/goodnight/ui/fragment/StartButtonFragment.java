/*
 * Shows one image of the start screen with a button that leaves for the main screen through
 * StartButtonClickListener. The image resource id is kept both in a field and in the arguments.
 * onAttach reads it back from the arguments before onCreateView sets it on the ImageView.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.activity.StartActivity;

public class StartButtonFragment extends LazyFragment {

	/**
	 * Package-private so that StartButtonClickListener can open and finish the activity.
	 */
	StartActivity activity;

	private ImageView imageView;

	private ImageButton backButton;

	private int imageResId;

	/**
	 * imageResId is kept in the arguments too, so a fragment the system recreates gets it and its
	 * activity back in onAttach.
	 */
	public static StartButtonFragment newInstance(StartActivity activity,
			int imageResId) {
		StartButtonFragment fragment = new StartButtonFragment();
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
		// onAttach runs before onCreateView, so imageResId is set before it is used; arguments
		// exist only when the fragment was built by newInstance.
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
		View view = inflater.inflate(R.layout.fragment_start_button, null);
		imageView = (ImageView) view.findViewById(R.id.iv_image_view);
		imageView.setImageResource(imageResId);
		backButton = (ImageButton) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(new StartButtonClickListener(this));
		return view;
	}
}
