/*
 * Request wrapper for the director service, whose name comes from a string resource. It sends one
 * id as the "id" entry of a body map, and the reply reaches the listener as a map.
 */
package com.fm.goodnight.api;

import android.content.Context;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;
import com.fm.goodnight.request.BaseApiRequest;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.HashMap;
import java.util.Map;

public class DirectorRequest extends BaseApiRequest<MapRequestDTO> {
	public DirectorRequest(Context context) {
		this.context = context;
	}

	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_director);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void request(String id, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("id", id);
		body.setBody(data);
		getRequest(body, listener);
	}
}
