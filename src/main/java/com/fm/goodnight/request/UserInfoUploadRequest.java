/*
 * Uploads a user's nickname and description together with a list of files; unlike the other
 * request classes it extends BaseRequest and takes a ResponseListener, handing the DTO and files
 * to execute.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoUploadRequest extends BaseRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_upload_user_info);
	}

	public void uploadUserInfo(String uid, String nickname, String desc, List<File> files, ResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("nickname", nickname);
		data.put("desc", desc);
		body.setBody(data);
		execute(body, files, listener);
	}
}
