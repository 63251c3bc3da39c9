/*
 * Handles the reply to a nickname change made in EditUserInfoActivity. Both outcomes clear
 * isSaving and close the loading dialog. On success it stores the nickname captured at
 * construction on the current user, saves that user through UserSession and finishes the screen.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.Map;

/**
* @Description: 修改昵称的回调
*/
class EditNicknameCallback extends JsonResponseListener{
	private final EditUserInfoActivity activity;
	private final String nickname;

	EditNicknameCallback(EditUserInfoActivity activity, String nickname) {
		this.activity = activity;
		this.nickname = nickname;
	}

	protected void onSuccess(Map map) {
		activity.isSaving = false;
		activity.dismissLoading();
		Toaster.showToast("修改成功");
		activity.currentUser.setNickname(nickname);
		UserSession.getInstance(activity.getApplicationContext()).saveUser(activity.currentUser);
		activity.finish();
	}

	@Override
	protected void assembly(Object result) {
		onSuccess((Map) result);
	}

	@Override
	protected void fail(int statusCode, String content) {
		activity.isSaving = false;
		activity.dismissLoading();
		// USER_INFO_FAIL and INVALID show the server's content text; any other status code shows
		// the fixed retry message.
		switch (statusCode) {
		case USER_INFO_FAIL:
			Toaster.showToast(content);
			break;
		case INVALID:
			Toaster.showToast(content);
			break;
		default:
			Toaster.showToast("修改昵称失败，请稍后再试");
			break;
		}
	}
}
