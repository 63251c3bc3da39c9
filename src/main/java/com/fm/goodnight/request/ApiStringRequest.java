/*
 * Carries one API call through Volley. It copies the serialized body from its owning request when
 * it is built, then assembles the data and service parameters, with the service name and any
 * extras taken from the owner. For GET it puts them in the query string; for POST it keeps the
 * given URL.
 */
package com.fm.goodnight.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fm.goodnight.common.Logger;

import java.util.HashMap;
import java.util.Map;

class ApiStringRequest extends StringRequest {
  final BaseApiRequest owner;
  // The body as it was when this call was made, so a later call on the same owner cannot replace it.
  final String requestBody;
  private Priority priority = null;
  private Map<String, String> headers = new HashMap();

  /**
   * Must be constructed right after the owner has set requestBody, because that value is copied
   * here and never read from the owner again.
   */
  public ApiStringRequest(BaseApiRequest owner,int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.owner = owner;
    this.requestBody = owner.requestBody;
  }

  @Override
  public String getUrl() {
    switch (getMethod()) {
      case Method.GET:
        // GET requests carry their parameters in the query string
        String params = BaseApiRequest.buildQuery(getParams());
        Logger.logError(owner.className, "REQUEST URL:::::http://api.radio.example/service/do?" + params);
        return "http://api.radio.example/service/do?" + params;
      case Method.POST:
      default:
        // POST and any other method keep the URL passed to the constructor; for POST, Volley
        // builds the request body from getParams.
        return super.getUrl();
    }
  }

  @Override
  public Map<String, String> getHeaders() {
    return this.headers;
  }

  @Override
  protected Map<String, String> getParams() {
    // When the owner returns a map, data and service are put into that same map, so they overwrite
    // any extras with those names; when it returns null, a fresh map holds only these two.
    Map<String, String> params = this.owner.getExtraParams();
    if (params == null) {
      params = new HashMap<String, String>();
    }
    params.put("data", requestBody);
    params.put("service", owner.getServiceName());
    Logger.logError("data", requestBody);
    Logger.logError("service", owner.getServiceName());
    Logger.logError("requestParams", params.toString());
    return params;
  }

  @Override
  public Priority getPriority() {
    if (this.priority != null) {
      return this.priority;
    }
    return Priority.NORMAL;
  }
}
