/*
 * Opens the authentication screen from the counselor list, but only when the adapter's activity
 * reports through checkLogin that the user is logged in.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.ui.activity.AuthenticationActivity;

class AuthenticationClickListener implements View.OnClickListener{
    final CounselorAdapter adapter;

    AuthenticationClickListener(CounselorAdapter useradapter) {
        adapter = useradapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.checkLogin()) {
            adapter.activity.openActivity(AuthenticationActivity.class);
        }

    }
}
