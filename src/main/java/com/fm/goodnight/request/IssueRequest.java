/*
 * Publishes a new post through BaseRequest's multipart upload. The poster's ids, name, avatar,
 * title, content and anonymous flag go into the data map, and the files list becomes the file
 * parts.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueRequest extends BaseRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_publish_post);
	}

	public void publishPost(String unionId, String uid, String nickname, String avatar, String title, String content,
			String anonymous, List<File> files, ResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("unionId", unionId);
		data.put("uid", uid);
		data.put("nickname", nickname);
		data.put("avatar", avatar);
		data.put("title", title);
		data.put("content", content);
		// Here anonymous is passed through as a String. ReplyWithImagesSender sends it as a
		// Boolean.
		data.put("anonymous", anonymous);
		body.setBody(data);
		execute(body, files, listener);
	}
}
