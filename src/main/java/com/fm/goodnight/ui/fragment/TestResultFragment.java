/*
 * Shows a finished test's result, with the date, test name, score and summary, plus the user's
 * avatar when logged in, and offers Save and Back buttons. refreshData fills the text from the
 * activity and keeps date and summary, which saveResult later sends with the user id and score.
 * While saving is true, further taps on Save are ignored; TestSaveCallback clears it and reports
 * back through goBack and hideLoading.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.request.TestSaveRequest;
import com.fm.goodnight.ui.activity.TestDetailActivity;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.widget.CircleImageView;

public class TestResultFragment extends LazyFragment implements View.OnClickListener {
	/**
	 * Package-private so that TestSaveCallback can reach initShare.
	 */
	TestDetailActivity activity;

	private CircleImageView avatarView;

	private TextView nameView;

	private TextView scoreView;

	private TextView summaryView;

	private TextView noteView;

	private TextView dateView;

	private ImageLoader imageLoader;

	/**
	 * Set only when a user is logged in; otherwise it stays null and is sent as it is.
	 */
	private String userId;

	/**
	 * Stored by refreshData so that the saved date and summary match what was shown.
	 */
	private String date;

	private String summary;

	TextView saveButton;

	TextView backButton;

	/**
	 * Blocks a second submit while one is in flight; cleared on both success and failure by
	 * TestSaveCallback.
	 */
	boolean saving = false;

	public static TestResultFragment newInstance(TestDetailActivity activity) {
		TestResultFragment fragment = new TestResultFragment();
		fragment.activity = activity;
		return fragment;
	}

	/**
	 * Sets the activity again for a fragment the system recreates.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (TestDetailActivity) activity;
	}

	private void initViews(View view) {
		avatarView = (CircleImageView) view
				.findViewById(R.id.civ_headshot_rounded);
		dateView = (TextView) view.findViewById(R.id.tv_date);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		scoreView = (TextView) view.findViewById(R.id.tv_score);
		summaryView = (TextView) view.findViewById(R.id.tv_summary);
		noteView = (TextView) view.findViewById(R.id.tv_note);

		saveButton = (TextView) view.findViewById(R.id.tv_save);
		saveButton.setOnClickListener(this);
		backButton = (TextView) view.findViewById(R.id.tv_back);
		backButton.setOnClickListener(this);
	}

	private void saveResult() {
		saving = true;
		// The cast truncates the score; for example, 87.6 is sent as 87, the same value
		// refreshData displays.
		new TestSaveRequest().submitScore(userId,
				(int) activity.getScore(), activity.getTestName(),
				summary, date,
				new TestSaveCallback(this));
	}

	/**
	 * Package-private helper used by TestSaveCallback after a successful save.
	 */
	final void goBack() {
		activity.onBack();
	}

	/**
	 * Package-private helper TestSaveCallback calls on both success and failure.
	 */
	final void hideLoading() {
		activity.dismissLoading();
	}

	@Override
	public void refreshData() {
		// Formats today's date with a year, month and day pattern.
		date = ErrorCodeUtil.formatDate(System.currentTimeMillis(),
				"yyyy年MM月dd日");
		summary = activity.getResultText();
		dateView.setText(date);
		nameView.setText(activity.getTestName());
		int score = (int) activity.getScore();
		scoreView.setText(score + "分");
		summaryView.setText(summary);
		noteView.setText("（仅供参考）");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			goBack();
			break;
		case R.id.tv_save:
			// Ignores repeat taps until the callback answers.
			if (!saving) {
				saveResult();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test_result, null);

		imageLoader = ImageLoaderHolder.getImageLoader();
		initViews(view);

		// Without a login, the avatar keeps its layout image and userId stays null.
		if (UserSession.getInstance(activity).isLoggedIn()) {
			// login
			UserInfo user = UserSession.getInstance(activity).getUser();
			userId = user.getId();
			// The default head image is shown both while the avatar loads and if it fails.
			ImageListener listener = ImageLoader.getImageListener(avatarView,
					R.drawable.defaulthead, R.drawable.defaulthead);
			imageLoader.get(user.getAvatar(), listener);
		}
		return view;
	}
}
