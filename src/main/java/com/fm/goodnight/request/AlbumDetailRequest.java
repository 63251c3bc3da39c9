/*
 * Fetches one album: the given id is placed in the DTO body under albumId and posted, so the
 * serialized DTO reaches the server as a form parameter.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class AlbumDetailRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_album_detail);
	}
	
	@Override
	protected Map<String, String> getExtraParams() {
		// Returning null leaves just data and service as parameters.
		return null;
	}
	
	public void requestAlbum(String albumId, JsonResponseListener<Map> listener) {
		MapRequestDTO dto = new MapRequestDTO();
		Map data = new HashMap();
		data.put("albumId", albumId);
		dto.setBody(data);
		postRequest(dto, listener);
	}
}
