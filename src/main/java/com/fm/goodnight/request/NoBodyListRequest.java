/*
 * Fetches a list with nothing of its own in the body: the empty NoBodyRequestDTO still receives
 * the device fields in the base class and is sent by GET.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.NoBodyRequestDTO;

import java.util.List;
import java.util.Map;

public class NoBodyListRequest extends BaseApiRequest<NoBodyRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_no_body_list);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void requestList(JsonResponseListener<List<Map>> listener) {
		getRequest(new NoBodyRequestDTO(), listener);
	}
}
