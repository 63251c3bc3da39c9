/*
 * Shows one test question as numbered text and a column of tappable option views, one for each
 * entry of the question's "options" array. The question travels in the arguments as a JSON string
 * and is parsed again in onAttach. onCreateView only finds the views, and refreshData fills them,
 * so it must run after onCreateView. Each option's tap goes through TestOptionClickListener to the
 * activity's score and its playNext.
 */
package com.fm.goodnight.ui.fragment;

import com.fm.goodnight.util.DeviceUtil;
import android.graphics.Color;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.ui.activity.TestDetailActivity;

public class TestOptionsFragment extends LazyFragment {
	/**
	 * Package-private so that TestOptionClickListener can add to the score and advance.
	 */
	TestDetailActivity activity;

	private JSONObject question;

	private LinearLayout optionsContainer;

	private TextView questionText;

	/**
	 * Number shown before the question; for example, index 3 and text "Q" display as "3.Q".
	 */
	private int index;

	/**
	 * question and index are kept in the arguments too, so a fragment the system recreates gets
	 * them back in onAttach.
	 */
	public static TestOptionsFragment newInstance(TestDetailActivity activity,
			JSONObject question, int index) {
		TestOptionsFragment fragment = new TestOptionsFragment();
		fragment.activity = activity;
		fragment.question = question;
		fragment.index = index;
		Bundle args = new Bundle();
		args.putString("question", question.toJSONString());
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (TestDetailActivity) activity;
		// Replaces the question from newInstance with a fresh object parsed from the stored
		// string.
		question = JSON.parseObject(getArguments().getString("question"));
		index = getArguments().getInt("index");
	}

	private void initViews(View view) {
		optionsContainer = (LinearLayout) view
				.findViewById(R.id.ll_options_container);
		questionText = (TextView) view.findViewById(R.id.tv_question);
	}

	private void addOptionView(final JSONObject option) {
		TextView optionView = new TextView(activity);
		// Each option is 200dp wide and as tall as its text; the 34dp top margin spaces the
		// options down the column.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DeviceUtil.dpToPx(200.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, DeviceUtil.dpToPx(34.0F), 0,
				0);
		optionView.setLayoutParams(layoutParams);
		optionView.setPadding(0, DeviceUtil.dpToPx(8.0F), 0,
				DeviceUtil.dpToPx(8.0F));
		optionView.setGravity(Gravity.CENTER);
		// The option's "key" is its label; its "value" is the score it adds when tapped.
		optionView.setText(option.getString("key"));
		optionView.setTextColor(Color.parseColor("#dbe1ce"));
		optionView.setTextSize(18);
		optionView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.option_bg));
		optionView.setOnClickListener(new TestOptionClickListener(this, option));
		optionsContainer.addView(optionView);
	}

	@Override
	public void refreshData() {
		// Each call adds a full set of option views to the container without removing earlier
		// ones.
		questionText.setText(index + "." + question.getString("text"));
		JSONArray options = question.getJSONArray("options");
		// The raw cast assumes every element of options is a JSONObject; any other element throws
		// ClassCastException in the loop.
		for (JSONObject option : (Iterable<JSONObject>) (Iterable) options) {
			addOptionView(option);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test_options, null);

		initViews(view);

		return view;
	}
}
