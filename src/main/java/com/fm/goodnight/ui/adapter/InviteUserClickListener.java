/*
 * Row button handler from InviteUserAdapter. It sends an invite from the logged-in user to the
 * row's user through InviteHelper.
 */
package com.fm.goodnight.ui.adapter;

import android.view.View;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.util.InviteHelper;

class InviteUserClickListener implements View.OnClickListener {

	final InviteUserAdapter adapter;
	final UserInfo user;
	InviteUserClickListener(InviteUserAdapter adapter, UserInfo user){
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens unless checkLogin returns true. The button is disabled at once so
		// repeated taps do not send a second invite.
		if(adapter.activity.checkLogin()){
			view.setEnabled(false);
			// The sender's id and nickname are read from the session at click time. The recipient
			// is the user captured when the row was bound.
			UserInfo me = UserSession.getInstance(adapter.activity).getUser();
			InviteHelper.sendInvite(me.getId(), me.getNickname(), user.getId());
		}
	}

}
