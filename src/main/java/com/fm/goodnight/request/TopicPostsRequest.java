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
  protected Map<String, String> getHeaders() {
    return null;
  }

  public void requestTopicPosts(String dId, long time, boolean isAsc, boolean isUserPosts, JsonResponseListener<List<Map>> listener) {
    MapRequestDTO body = new MapRequestDTO();
    Map data = new HashMap();
    data.put("tid", dId);
    data.put("date", Long.valueOf(time));
    data.put("descend", Boolean.valueOf(isAsc));
    data.put("onlyCreator", Boolean.valueOf(isUserPosts));
    body.setBody(data);
    getRequest(body, listener);
  }
}
