/*
 * Requests a union's list for one date by GET, sending unionId and the date as a JSON number; the
 * listener receives the body as a list of maps.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionByDateRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_union_by_date);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		// No extra parameters beyond data and service.
		return null;
	}

	public void requestUnionByDate(String unionId, long date, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("unionId", unionId);
		data.put("date", Long.valueOf(date));
		body.setBody(data);
		getRequest(body, listener);
	}
}
