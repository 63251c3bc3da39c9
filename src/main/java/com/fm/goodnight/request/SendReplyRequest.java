/*
 * Posts an invite built from a topic id, the sender's uid and name and the recipient's uid; all
 * four values go into the body map as given, and HashMap accepts nulls.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class SendReplyRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_send_reply);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void sendInvite(String tid, String fromUid, String fromName, String toUid, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("tid", tid);
		data.put("fromUid", fromUid);
		data.put("fromName", fromName);
		data.put("toUid", toUid);
		body.setBody(data);
		postRequest(body, listener);
	}
}
