/*
 * Fetches one reply within a topic by GET, sending the topic id as tid and the reply id as rid;
 * the reply key here is rid, while ReplyRequest posts replyId.
 */
package com.fm.goodnight.request;

import com.fm.goodnight.R;
import com.fm.goodnight.data.dto.MapRequestDTO;

import java.util.HashMap;
import java.util.Map;

public class TopicReplyRequest extends BaseApiRequest<MapRequestDTO> {
  @Override
  protected String getServiceName() {
    return this.context.getString(R.string.txt_service_name_api_topic_reply);
  }

  @Override
  protected Map<String, String> getExtraParams() {
    return null;
  }

  public void requestTopicReply(String tid, String rid, JsonResponseListener<Map> listener) {
    MapRequestDTO body = new MapRequestDTO();
    Map data = new HashMap();
    data.put("tid", tid);
    data.put("rid", rid);
    body.setBody(data);
    getRequest(body, listener);
  }
}
