/*
 * Receives both outcomes of a Volley call and reduces them to two callbacks. It calls assembly
 * with the server's body when the reply's code equals SUCCESS, and fail with a code and message
 * otherwise.
 */
package com.fm.goodnight.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

public abstract class JsonResponseListener<T> implements Response.ErrorListener,
    Response.Listener<String> {
  public static final int SUCCESS = 100;
  public static final int UNKNOWN = 101;
  public static final int NOT_LOGIN = 102;
  public static final int TOKEN_FAIL = 103;
  public static final int URL_TIME_OUT = 104;
  public static final int USER_INFO_FAIL = 105;
  public static final int NO_DATA = 106;
  public static final int INVALID = 107;
  public static final int INVALID_BIND = 108;
  public static final int SERVICE_NOT_FOUND = 500;
  private Object tag;

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    // Cancels every request queued under the same tag before reporting; BaseApiRequest sets that
    // tag to the request class name.
    RequestHelper.cancel(this.tag);
    fail(UNKNOWN, volleyError.getMessage());
  }

  @Override
  public void onResponse(String response) {
    Logger.logWarning("");
    try {
      Map json = JSON.parseObject(response, Map.class);
      int parseCode = ErrorCodeUtil.parseCode(json.get("code"));
      // A missing message becomes the text "null" through String.valueOf.
      String message = String.valueOf(json.get("message"));
      if (SUCCESS == parseCode) {
        // The cast is not checked here; any exception thrown inside assembly is caught below and
        // reported as fail with UNKNOWN.
        assembly((T) json.get("body"));
      } else {
        fail(parseCode, message);
      }
    } catch (Exception e) {
      // A reply that fails to parse, or lacks the expected fields, also ends up here.
      fail(UNKNOWN, e.getMessage());
    }
  }

  protected abstract void assembly(T t);

  protected abstract void fail(int i, String str);

  public void setTag(Object obj) {
    this.tag = obj;
  }
}
