/*
 * Deletes a user's post by posting uid and targetId; the server's reply body reaches the listener
 * as a Map, and any non-success code arrives through fail.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class UserTargetRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_user_target);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void deletePost(String uid, String targetId, JsonResponseListener<Map> listener) {
		MapRequestDTO bodyDTO = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("targetId", targetId);
		bodyDTO.setBody(data);
		postRequest(bodyDTO, listener);
	}
}
