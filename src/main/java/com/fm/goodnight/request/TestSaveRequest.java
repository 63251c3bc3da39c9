/*
 * Saves a test result. The uid, the score (boxed as an Integer), the test name, the summary and
 * the date (passed as a String) go into the body map and are sent with postRequest. The listener
 * gets a Map.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class TestSaveRequest extends BaseApiRequest<MapRequestDTO> {
	@Override
	protected String getServiceName() {
		return context.getString(R.string.txt_service_name_api_test_save);
	}

	@Override
	protected Map<String, String> getExtraParams() {
		return null;
	}

	public void submitScore(String uid, int score, String testName, String summary, String date, JsonResponseListener<Map> listener) {
		MapRequestDTO body = new MapRequestDTO();
		Map data = new HashMap();
		data.put("uid", uid);
		data.put("score", Integer.valueOf(score));
		data.put("testName", testName);
		data.put("summary", summary);
		data.put("date", date);
		body.setBody(data);
		postRequest(body, listener);
	}
}
