/*
 * Reports a target item. The reporting uid, the target id, the content and the type go into the
 * body map and are sent with postRequest. The listener gets a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class ThreadReporter extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_submit_report);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void submitReport(String uid, String targetId, String content, String type, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("targetId", targetId);
		data.put("content", content);
		data.put("type", type);
		body.setBody(data);
		postRequest(body, listener);
	}
}
