/*
 * Sends a text reply in a thread: the thread id, the reply id, the replying user and the addressed
 * user, each as id and name, plus the content. These go into the body map and are sent with
 * postRequest. The listener gets a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class ReplySender extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_submit_reply);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void submitReply(String tid, String rid, String fromUid, String fromName, String toUid, String toName, String content, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("tid", tid);
		data.put("rid", rid);
		data.put("toUid", toUid);
		data.put("toName", toName);
		data.put("fromUid", fromUid);
		data.put("fromName", fromName);
		data.put("content", content);
		body.setBody(data);
		postRequest(body, listener);
	}
}
