/*
 * Lists people page by page. The page number and the counselors flag go into the body map, the
 * flag under the key "flag", and are sent with getRequest. The listener receives a list of maps.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListCounselorsRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_list_counselors);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void listByPage(int page, boolean counselors, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("page", Integer.valueOf(page));
		data.put("flag", Boolean.valueOf(counselors));
		body.setBody(data);
		getRequest(body, listener);
	}
}
