/*
 * Requests an album list keyed by an album id; unlike the detail request it uses GET, so the
 * serialized body ends up in the URL query string.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class AlbumListRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_album_list);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		// Null adds no parameters beyond data and service.
		return null;
	}

	public void requestAlbumList(String albumId, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("albumId", albumId);
		body.setBody(data);
		getRequest(body, listener);
	}
}
