/*
 * Searches by name. The name goes into the body map and is sent with postRequest, with no extra
 * parameters, and the listener receives a list of maps.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_search_by_name);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void searchByName(String name, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("name", name);
		body.setBody(data);
		postRequest(body, listener);
	}
}
