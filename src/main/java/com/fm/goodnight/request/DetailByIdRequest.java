/*
 * Looks up a resource by id, posting a body whose single key is id; the listener receives the
 * server's body object as a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class DetailByIdRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_detail_by_id);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		// No extra parameters beyond data and service.
		return null;
	}

	public void requestById(String resourceId, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("id", resourceId);
		body.setBody(data);
		postRequest(body, listener);
	}
}
