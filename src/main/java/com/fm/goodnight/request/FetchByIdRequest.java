/*
 * Asks the fetch-by-id service for one record: the uid is put in a map body and sent with
 * BaseApiRequest's getRequest. getExtraParams adds nothing, and the listener gets a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class FetchByIdRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_fetch_by_id);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void fetchById(String uid, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		body.setBody(data);
		getRequest(body, listener);
	}
}
