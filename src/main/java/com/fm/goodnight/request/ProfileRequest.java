/*
 * Submits a user's profile: uid, nickname, title and content go into the body map and are sent
 * with postRequest. getExtraParams adds nothing, and the listener gets the reply as a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class ProfileRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_submit_profile);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void submitProfile(String uid, String nickname, String title, String content, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("nickname", nickname);
		data.put("title", title);
		data.put("content", content);
		body.setBody(data);
		postRequest(body, listener);
	}
}
