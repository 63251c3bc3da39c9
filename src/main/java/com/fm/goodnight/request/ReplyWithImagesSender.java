/*
 * Publishes a reply with attached files through BaseRequest's multipart upload. The thread id,
 * poster details, title, content, type and anonymous flag go into the data map, and each file
 * becomes its own part. The listener receives the reply on the main thread.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyWithImagesSender extends BaseRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_publish_reply);
	}

	public void publishReply(String tid, String uid, String nickname, String avatar, String title, String content,
			String type, List<File> files, boolean anonymous, ResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("tid", tid);
		data.put("uid", uid);
		data.put("nickname", nickname);
		data.put("avatar", avatar);
		data.put("title", title);
		data.put("content", content);
		data.put("type", type);
		// Boxed as a Boolean, unlike IssueRequest, which sends anonymous as a String.
		data.put("anonymous", Boolean.valueOf(anonymous));
		body.setBody(data);
		execute(body, files, listener);
	}
}
