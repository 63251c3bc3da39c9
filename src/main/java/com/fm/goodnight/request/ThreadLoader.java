/*
 * Loads one thread by its id. The tid goes into the body map and is sent with getRequest, with no
 * extra parameters, and the listener receives the thread as a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class ThreadLoader extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_thread_by_id);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void queryThreadById(String tid, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("tid", tid);
		body.setBody(data);
		getRequest(body, listener);
	}
}
