/*
 * Lists posts in a topic over GET, starting from the given time. The order flag is sent as descend
 * and the filter flag as onlyCreator, both as JSON booleans. The serialized body, device fields
 * included, goes in the data query parameter.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicPostsRequest extends BaseApiRequest<MapRequestDTO> {
  @Override
  protected String getServiceName() {
    return this.context.getString(R.string.txt_service_name_api_topic_posts);
  }

  @Override
  protected Map<String, String> getExtraParams() {
    return null;
  }

  public void requestTopicPosts(String tid, long time, boolean descending, boolean onlyCreator, JsonResponseListener<List<Map>> listener) {
    MapRequestDTO body = new MapRequestDTO();
    Map data = new HashMap();
    data.put("tid", tid);
    data.put("date", Long.valueOf(time));
    data.put("descend", Boolean.valueOf(descending));
    data.put("onlyCreator", Boolean.valueOf(onlyCreator));
    body.setBody(data);
    getRequest(body, listener);
  }
}
