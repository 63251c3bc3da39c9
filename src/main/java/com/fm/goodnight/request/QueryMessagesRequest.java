/*
 * Queries messages for one user from a date. The date is a boxed long, and showAll is a boxed
 * boolean. The map is sent with getRequest, and the listener receives a list of maps.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryMessagesRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_query_messages);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void queryByUidAndDate(String uid, long date, boolean showAll, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("date", Long.valueOf(date));
		data.put("showAll", Boolean.valueOf(showAll));
		body.setBody(data);
		getRequest(body, listener);
	}
}
