/*
 * Paged request to the thread-page service. The offset travels in the body map under "offset" as a
 * Long, and the listener receives the reply as a list of maps.
 */
package com.fm.goodnight.api;

import android.content.Context;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;
import com.fm.goodnight.request.BaseApiRequest;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreadPostRequest extends BaseApiRequest<MapRequestDTO> {
	public ThreadPostRequest(Context context) {
		this.context = context;
	}

	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_thread_page);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void request(long offset, JsonResponseListener<List<Map>> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("offset", Long.valueOf(offset));
		body.setBody(data);
		getRequest(body, listener);
	}
}
