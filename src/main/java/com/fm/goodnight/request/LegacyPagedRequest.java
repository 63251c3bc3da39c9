/*
 * Requests one page of entries for a user over GET; the page is stored as an Integer so it
 * serializes as a JSON number, and the listener receives the body as a list of maps.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class LegacyPagedRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_legacy_paged);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void requestDynamics(String uid, int page, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO dto = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("page", Integer.valueOf(page));
		dto.setBody(data);
		getRequest(dto, listener);
	}
}
