/*
 * Fetches one page of a user's messages by GET; the mentions flag is sent under the key at as a
 * JSON boolean and the page as a JSON number, both inside the data query parameter with the device
 * fields.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessagesRequest extends BaseApiRequest<MapRequestDTO> {
  @Override
  protected String getServiceName() {
    return this.context.getString(R.string.txt_service_name_api_user_messages);
  }

  @Override
  protected Map<String, String> getExtraParams() {
    return null;
  }

  public void requestUserMessages(String uid, boolean mentions, int pageNumber, JsonResponseListener<List<Map>> listener) {
    MapRequestDTO body = new MapRequestDTO();
    Map data = new HashMap();
    data.put("uid", uid);
    data.put("at", Boolean.valueOf(mentions));
    data.put("page", Integer.valueOf(pageNumber));
    body.setBody(data);
    getRequest(body, listener);
  }
}
