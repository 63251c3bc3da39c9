/*
 * When an answer option is tapped, adds the option's "value" to the test activity's score and
 * moves to the next question; fastjson's getFloatValue gives 0 when the key is missing.
 */
package com.fm.goodnight.ui.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

class TestOptionClickListener implements View.OnClickListener {
	final TestOptionsFragment fragment;

	final JSONObject option;

	TestOptionClickListener(TestOptionsFragment testOptionsFragment,
			JSONObject optionObject) {
		super();
		fragment = testOptionsFragment;
		option = optionObject;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.addScore(option.getFloatValue("value"));
		fragment.activity.playNext();
	}

}
