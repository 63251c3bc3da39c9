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
	protected Map<String, String> getHeaders() {
		return null;
	}

	public void sendReply(String dId, String uid, String nickName, String content, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("tid", dId);
		data.put("fromUid", uid);
		data.put("fromName", nickName);
		data.put("toUid", content);
		body.setBody(data);
		postRequest(body, listener);
	}
}
