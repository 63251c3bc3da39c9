/*
 * Extends BaseView. Exactly one of the two methods reports how an invite turned out.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * View callback for the result of an invite: sent or failed.
 */
public interface InviteResultCallback extends BaseView {
	public void onInviteSent();
	public void onInviteFailed();
}
