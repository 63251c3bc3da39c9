/*
 * Lists the unions a user has joined, sending only uid by GET, so the serialized body, device
 * fields included, travels in the query string.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_user_list);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		// Null keeps the parameters to data and service.
		return null;
	}

	public void requestJoinedUnions(String uid, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		body.setBody(data);
		getRequest(body, listener);
	}
}
