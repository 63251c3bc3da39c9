/*
 * Receives the result of one invite request sent for a single target user. On success it records
 * the target in InviteHelper's shared invitedMap, saves that map and posts an
 * InviteSuccessNotifier. On failure it posts an InviteFailNotifier.
 */
package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.HashMap;
import java.util.Map;

final class InviteCallback extends JsonResponseListener {
		final String target;

		InviteCallback(String target) {
			this.target = target;
		}

		protected void onInviteSuccess(Map map) {
			// The map is null after clearInvited, or after setTopicId found nothing stored.
			if (InviteHelper.invitedMap == null) {
				InviteHelper.invitedMap = new HashMap<String, Integer>();
			}
			// The value 1 is only a marker, because isInvited checks the key alone. saveInvited
			// then writes the map under whichever topicId was set most recently.
			InviteHelper.invitedMap.put(target, 1);
			InviteHelper.saveInvited(InviteHelper.invitedMap);
			MyApplication.getInstance().post(new InviteSuccessNotifier(this));
		}

		@Override
		protected void assembly(Object obj) {
			onInviteSuccess((Map) obj);
		}

		@Override
		protected void fail(int i, String s) {
			MyApplication.getInstance().post(new InviteFailNotifier(this));
		}
	}
