/*
 * Requests entries for a date and tag over GET; the date is sent as a JSON number and queryCover
 * is always set to true. Because this is a GET, the serialized body ends up in the query string.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagByDateRequest extends BaseApiRequest<MapRequestDTO> {
  @Override
  protected String getServiceName() {
    return this.context.getString(R.string.txt_service_name_api_by_date_tag);
  }

  @Override
  protected Map<String, String> getExtraParams() {
    return null;
  }

  public void requestByDateTag(long date, String tag, JsonResponseListener<List<Map>> listener) {
    MapRequestDTO body = new MapRequestDTO();
    Map data = new HashMap();
    data.put("date", Long.valueOf(date));
    data.put("tag", tag);
    data.put("queryCover", Boolean.valueOf(true));
    body.setBody(data);
    getRequest(body, listener);
  }
}
