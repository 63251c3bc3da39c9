/*
 * Marks a reply as accepted for a user by posting uid and replyId; the service parameter is read
 * from a string resource on each call.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class ReplyRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_single_reply);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void acceptAnswer(String uid, String rid, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("replyId", rid);
		body.setBody(data);
		postRequest(body, listener);
	}
}
