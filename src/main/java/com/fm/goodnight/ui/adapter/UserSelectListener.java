/*
 * Click handler for a user row in a picker. After checkLogin passes, it sends the user's nickname
 * back under "name" with RESULT_OK and finishes the activity. If the check fails, the picker stays
 * open and no result is set.
 */
package com.fm.goodnight.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fm.goodnight.data.domain.UserInfo;

class UserSelectListener implements View.OnClickListener {
    final UserPickerAdapter adapter;
    final UserInfo user;

    UserSelectListener(UserPickerAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.checkLogin()) {
            Intent data = new Intent();
            data.putExtra("name", user.getNickname());
            adapter.activity.setResult(Activity.RESULT_OK, data);
            adapter.activity.finish();
        }
    }
}
